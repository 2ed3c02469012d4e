#!/usr/bin/env python3
"""Builds the resource apk that Robolectric loads, with Debian's aapt (v1), so that every id equals
the one that the committed R classes give (package byte 0x6b, their type bytes).
usage: resapk.py AndroidManifest.xml out.apk R.java res_dir [R.java res_dir ...]
1. the R classes -> res/values/public.xml (aapt v1 writes package 0x7f only: ids are pinned as 0x7fTTEEEE)
2. aapt package, then every id of aapt's own R is checked against the R classes
3. package id 0x7f -> 0x6b in resources.arsc and in every binary XML."""
import os, re, shutil, struct, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

def r_ids(path):  # {(type, name): id} of 'public static final int name = value;' inside 'class type'
    ids, kind = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and kind != 'styleable':
            ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids

def u32(b, o, pkg):  # move one resource id from package 0x7f to pkg
    v = struct.unpack_from('<I', b, o)[0]
    if v >> 24 == 0x7F:
        struct.pack_into('<I', b, o, pkg << 24 | v & 0xFFFFFF)

def value(b, o, pkg):  # Res_value: u16 size, u8 0, u8 dataType, u32 data
    if b[o + 3] in (1, 2, 7, 8):  # reference, attribute, dynamic reference / attribute
        u32(b, o + 4, pkg)

def patch_arsc(b, pkg):
    o = struct.unpack_from('<H', b, 2)[0]
    while o < len(b):
        t, hs, sz = struct.unpack_from('<HHI', b, o)
        if t == 0x0200:  # ResTable_package
            struct.pack_into('<I', b, o + 8, pkg)
            # a library chunk {pkg: own name}: the runtime maps only 0x01 and 0x7f by itself
            lib = struct.pack('<HHIII', 0x0203, 12, 12 + 260, 1, pkg) + bytes(b[o + 12:o + 268])
            b[o + sz:o + sz] = lib
            sz += len(lib)
            struct.pack_into('<I', b, o + 4, sz)
            struct.pack_into('<I', b, 4, len(b))
            p = o + hs
            while p < o + sz:
                ct, chs, csz = struct.unpack_from('<HHI', b, p)
                if ct == 0x0201:  # ResTable_type
                    _, flags, _, n, start = struct.unpack_from('<BBHII', b, p + 8)
                    assert flags == 0, 'sparse type chunks are not handled'
                    for i in range(n):
                        eo = struct.unpack_from('<I', b, p + chs + 4 * i)[0]
                        if eo == 0xFFFFFFFF:
                            continue
                        e = p + start + eo
                        esz, ef = struct.unpack_from('<HH', b, e)
                        if ef & 1:  # bag: parent, count, maps
                            u32(b, e + 8, pkg)
                            for m in range(e + esz, e + esz + 12 * struct.unpack_from('<I', b, e + 12)[0], 12):
                                u32(b, m, pkg)
                                value(b, m + 4, pkg)
                        else:
                            value(b, e + esz, pkg)
                p += csz
        o += sz
    return b

def patch_xml(b, pkg):
    o = struct.unpack_from('<H', b, 2)[0]
    while o < len(b):
        t, hs, sz = struct.unpack_from('<HHI', b, o)
        if t == 0x0180:  # resource map (attr ids)
            for q in range(o + hs, o + sz, 4):
                u32(b, q, pkg)
        elif t == 0x0102:  # start element
            x = o + hs
            start, asz, n = struct.unpack_from('<HHH', b, x + 8)
            for i in range(n):
                value(b, x + start + i * asz + 12, pkg)
        elif t == 0x0104:  # CDATA
            value(b, o + hs + 4, pkg)
        o += sz
    return b

def main(manifest, out, pairs):
    ids, work = {}, out + '.work'
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(work + '/res/values')
    for rjava, res in pairs:
        ids.update(r_ids(rjava))
        for d, _, fs in os.walk(res):
            for f in fs:
                dst = os.path.join(work, 'res', os.path.relpath(os.path.join(d, f), res))
                if os.path.exists(dst):
                    sys.exit('resapk: %s is given twice' % dst)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copy(os.path.join(d, f), dst)
    pkg = {v >> 24 for v in ids.values()}
    assert len(pkg) == 1, 'one package byte for all R classes'
    pkg = pkg.pop()
    names = set()  # R turns '.' into '_': the real names (styles) come from the values files
    for d in os.listdir(work + '/res'):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(work, 'res', d)):
                names |= set(re.findall(r'name="([^":]+)"', open(os.path.join(work, 'res', d, f), encoding='utf-8').read()))
    real = {n.replace('.', '_'): n for n in names}
    os.makedirs(work + '/gen')
    while True:  # R entries without a resource (libraries' ids nothing here uses) are left out
        with open(work + '/res/values/public.xml', 'w') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            for (t, n), v in sorted(ids.items(), key=lambda kv: kv[1]):
                if t == 'id':  # aapt defines @+id only after reading public.xml
                    f.write('  <item type="id" name="%s"/>\n' % n)
                f.write('  <public type="%s" name="%s" id="0x7f%06x"/>\n' % (t, real.get(n, n), v & 0xFFFFFF))
            f.write('</resources>\n')
        r = subprocess.run(['aapt', 'package', '-f', '-M', manifest, '-S', work + '/res', '-I', FRAMEWORK,
                            '-J', work + '/gen', '-F', work + '/aapt.apk'], stderr=subprocess.PIPE, text=True)
        gone = {(t, n.replace('.', '_')) for t, n in
                re.findall(r'Public symbol (\w+)/(\S+) declared here is not defined', r.stderr)}
        if r.returncode == 0 or not gone:
            break
        ids = {k: v for k, v in ids.items() if k not in gone}
    if r.returncode:
        sys.stderr.write(r.stderr)
        sys.exit('resapk: aapt failed')
    gen = r_ids(next(os.path.join(d, f) for d, _, fs in os.walk(work + '/gen') for f in fs if f == 'R.java'))
    bad = ['%s/%s: R 0x%08x, aapt 0x%08x' % (t, n, ids.get((t, n), 0), v) for (t, n), v in gen.items()
           if ids.get((t, n), -1) & 0xFFFFFF != v & 0xFFFFFF]
    if bad:
        sys.exit('resapk: ids differ from the R classes (append missing entries to R.java):\n  ' + '\n  '.join(bad))
    with zipfile.ZipFile(work + '/aapt.apk') as zin, zipfile.ZipFile(out, 'w') as zout:
        for info in zin.infolist():
            data = bytearray(zin.read(info))
            if info.filename == 'resources.arsc':
                data = patch_arsc(data, pkg)
            elif data[:4] == b'\x03\x00\x08\x00':  # binary XML: manifest, layouts, drawables
                data = patch_xml(data, pkg)
            zout.writestr(info, bytes(data))

if __name__ == '__main__':
    a = sys.argv[1:]
    main(a[0], a[1], list(zip(a[2::2], a[3::2])))
