#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (and ids.xml) so that aapt gives every resource that res/
defines the number that the committed R.java gives it. Run after adding or removing a resource."""
import os, re, glob

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, "src/main/res")
R_JAVA = os.path.join(ROOT, "src/main/java/com/telvalia/yuzhonglib/R.java")

numbers, kind = {}, None
for line in open(R_JAVA, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = re.match(r"\s*public static final int (\w+) = (\d+);", line)
    if m and kind != "styleable":
        numbers[(kind, m.group(1))] = int(m.group(2))

defined, ids = set(), set()
for path in glob.glob(os.path.join(RES, "*", "*")):
    folder = os.path.basename(os.path.dirname(path)).split("-")[0]
    name = os.path.splitext(os.path.basename(path))[0].split(".")[0]
    if folder != "values":
        defined.add((folder, name))
    if path.endswith(".xml"):
        text = open(path, encoding="utf-8").read()
        ids.update(re.findall(r'@\+id/(\w+)', text))
        if folder == "values" and not path.endswith(("public.xml", "ids.xml")):
            for tag, n in re.findall(r'<(string|color|dimen|style|attr|string-array|integer-array|array|drawable|item type="id")\s+name="([\w.]+)"', text):
                t = {"string-array": "array", "integer-array": "array", 'item type="id"': "id"}.get(tag, tag)
                defined.add((t, n.replace(".", "_")))
ids |= {n for (t, n) in defined if t == "id"}
for n in ids:
    defined.add(("id", n))

with open(os.path.join(RES, "values/ids.xml"), "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in sorted(ids):
        f.write('    <item type="id" name="%s"/>\n' % n)
    f.write("</resources>\n")
missing = []
with open(os.path.join(RES, "values/public.xml"), "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for t, n in sorted(defined):
        if (t, n) in numbers:
            f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, numbers[(t, n)]))
        else:
            missing.append(t + "/" + n)
    f.write("</resources>\n")
if missing:
    print("not in R.java (aapt numbers them itself): " + " ".join(missing))
