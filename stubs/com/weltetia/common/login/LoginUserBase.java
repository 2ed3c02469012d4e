/* Stand-in for the host's sign-in (com.weltetia.common.login.LoginUserBase): signed in only while the
 * system property "jshop.login" is "true". */
package com.weltetia.common.login;

public class LoginUserBase {
    public static boolean hasLogin() {
        return "true".equals(System.getProperty("jshop.login"));
    }

    public static String getLoginUserName() {
        return hasLogin() ? "jshop_user" : "";
    }
}
