#!/usr/bin/env python3
"""Writes strings.commonMain.cvr from strings.txt (run from anywhere: python3 gen_strings.py).

The .cvr is what the Compose resources library reads: "version:0", then one
"string|<key>|<base64 of UTF-8 text>" line per key, LF endings. Records are sorted by their
line text, as the Compose resource generator sorts them; keys after "[append]" in strings.txt
follow in their own order at the end. The generated accessors read each record by byte
offset and size, so the lengths of the texts must not change the record sizes.
"""
import base64
import os

here = os.path.dirname(os.path.abspath(__file__))
out = os.path.join(here, "..", "resources", "composeResources",
                   "zendaza.shared.generated.resources", "values", "strings.commonMain.cvr")

sorted_part, appended = [], []
target = sorted_part
with open(os.path.join(here, "strings.txt"), encoding="utf-8") as f:
    for line in f:
        line = line.rstrip("\r\n")
        if line == "[append]":
            target = appended
        elif line and not line.startswith("#"):
            key, text = line.split(" = ", 1)
            target.append("string|%s|%s" % (key, base64.b64encode(text.encode("utf-8")).decode("ascii")))

os.makedirs(os.path.dirname(out), exist_ok=True)
with open(out, "wb") as f:
    f.write(("\n".join(["version:0"] + sorted(sorted_part) + appended) + "\n").encode("ascii"))
