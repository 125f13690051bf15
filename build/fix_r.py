"""Puts android:lStar (API 31, unknown to the API 29 framework that aapt links against) back into the
ColorStateListItem styleable of each generated R.java, where androidx.core's colour-state-list
inflater reads it: the attribute id goes into the sorted array and the later offsets move up by one.
"""
import re
import sys

L_STAR = 0x01010647

for path in sys.argv[1:]:
    text = open(path, encoding='utf-8').read()
    m = re.search(r'(public static final int\[\] ColorStateListItem = \{)([^}]*)(\};)', text)
    if not m or 'ColorStateListItem_android_lStar' in text:
        continue
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
    pos = sum(1 for i in ids if i < L_STAR)
    ids.insert(pos, L_STAR)
    text = text[:m.start(2)] + '\n            ' + ', '.join('0x%08x' % i for i in ids) + '\n        ' + text[m.end(2):]

    def shift(f):
        index = int(f.group(2))
        return f.group(1) + str(index + 1 if index >= pos else index) + ';'
    text = re.sub(r'(public static final int ColorStateListItem_\w+ = )(\d+);', shift, text)
    text = text.replace('public static final int ColorStateListItem_android_color =',
                        'public static final int ColorStateListItem_android_lStar = %d;\n'
                        '        public static final int ColorStateListItem_android_color =' % pos, 1)
    open(path, 'w', encoding='utf-8').write(text)
