/*
 * Routes taps on a shop card's product thumbnails to the adapter so the matching ware opens. The
 * tapped view's tag must be the card's NewShop, and the view id picks the ware index: 0 to 2 for
 * the plain layout and 0 to 3 for the video layout. The adapter's type decides between opening the
 * ware alone and opening it with the card position and a slot label.
 */
package com.jd.lib.jshopcustom.refactory.mvp.ui.viewholder;

import android.view.View;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.entity.JShopNewShopBean;

final class ProductImageClickListener implements View.OnClickListener {
    final JshopBrandViewHolder holder;

    ProductImageClickListener(JshopBrandViewHolder holder){
        this.holder=holder;
    }

    @Override
    public final void onClick(View view) {
        JShopNewShopBean.NewShop newShop = (JShopNewShopBean.NewShop) view.getTag();
        // indexOf gives -1 when the tagged shop is not in the adapter's list, and that value is
        // passed on unchanged.
        int itemPosition=this.holder.adapter.getInfos().indexOf(newShop);
        if ((view.getId() == R.id.first_img)||(view.getId() == R.id.video_first_img)) {
            // Type 1 opens the ware with no card context; any other type also passes the position
            // and a label such as product#0 naming the tapped slot.
            if(this.holder.adapter.getType()==1){
                this.holder.adapter.openWare((JShopNewShopBean.WareBean) newShop.getWares().get(0));
            } else {
                this.holder.adapter.openShopWare(newShop, itemPosition, (JShopNewShopBean.WareBean) newShop.getWares().get(0), "product#0");
            }
            return;
        }
        if ((view.getId() == R.id.second_img)||(view.getId() == R.id.video_second_img)) {
            if(this.holder.adapter.getType()==1){
                this.holder.adapter.openWare((JShopNewShopBean.WareBean) newShop.getWares().get(1));
            } else {
                this.holder.adapter.openShopWare(newShop, itemPosition, (JShopNewShopBean.WareBean) newShop.getWares().get(1), "product#1");
            }
            return;
        }
        if ((view.getId() == R.id.third_img)||(view.getId() == R.id.video_third_img)) {
            if(this.holder.adapter.getType()==1){
                this.holder.adapter.openWare((JShopNewShopBean.WareBean) newShop.getWares().get(2));
            } else {
                this.holder.adapter.openShopWare(newShop, itemPosition, (JShopNewShopBean.WareBean) newShop.getWares().get(2), "product#2");
            }
            return;
        }
        // Only the video layout has a fourth slot, so index 3 is reached only from
        // video_fourth_img; ids matching no slot fall through and do nothing.
        if (view.getId() == R.id.video_fourth_img) {
            if(this.holder.adapter.getType()==1){
                this.holder.adapter.openWare((JShopNewShopBean.WareBean) newShop.getWares().get(3));
            } else {
                this.holder.adapter.openShopWare(newShop, itemPosition, (JShopNewShopBean.WareBean) newShop.getWares().get(3), "product#3");
            }
        }
    }
}
