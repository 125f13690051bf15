"""Copies an AAR's res/ folder, rewritten so that Debian's aapt (aapt1, Android 10 framework) links it.

The changes are the mechanical ones listed in BUILD-NOTES.md: qualifier folders for API 30 and up
are left out, macros are expanded, android:lStar is removed, <id> is written as <item type="id">,
an attr is kept once per declare-styleable, format is dropped from android: attrs, @id/ in layouts
becomes @+id/, and percentage dimens become fractions.
"""
import os
import re
import sys

src, dst = sys.argv[1], sys.argv[2]
API = re.compile(r'-v(\d+)(?=-|$)')


def too_new(folder):
    m = API.search(folder)
    return m is not None and int(m.group(1)) >= 30


macros = {}
for folder in os.listdir(src):
    if folder.startswith('values') and not too_new(folder):
        for name in os.listdir(os.path.join(src, folder)):
            text = open(os.path.join(src, folder, name), encoding='utf-8').read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[m.group(1)] = m.group(2)


def fix_values(text):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'\s*<attr name="android:lStar"[^>]*>\s*</attr>', '', text)
    text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr [^>]*name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'(<attr )format="[^"]*"\s+(name="android:[^"]+")', r'\1\2', text)
    text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def dedupe(m):
        seen = set()

        def keep(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            return a.group(0)
        body = re.sub(r'<attr name="[^"]+"[^>]*/>|<attr name="[^"]+"[^>]*>.*?</attr>', keep, m.group(2), flags=re.S)
        return m.group(1) + body + m.group(3)
    text = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedupe, text, flags=re.S)
    return text


def fix_any(text):
    text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
    for name, value in macros.items():
        text = text.replace('@macro/' + name, value)
    return text


for folder in os.listdir(src):
    if too_new(folder):
        continue
    os.makedirs(os.path.join(dst, folder), exist_ok=True)
    for name in os.listdir(os.path.join(src, folder)):
        path = os.path.join(src, folder, name)
        out = os.path.join(dst, folder, name)
        if not name.endswith('.xml'):
            with open(path, 'rb') as f, open(out, 'wb') as g:
                g.write(f.read())
            continue
        text = fix_any(open(path, encoding='utf-8').read())
        if folder.startswith('values'):
            text = fix_values(text)
        if folder.startswith('layout'):
            text = re.sub(r'"@id/', '"@+id/', text)
        open(out, 'w', encoding='utf-8').write(text)
