#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (classes into target/classes, res/ rewritten
# for aapt1), then links src/main/res with them through Debian's aapt: the R classes go to
# target/generated-sources/r and the resource package that Robolectric loads to target/app.apk.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
unpack() { # $1 = aar, $2 = folder for its classes
  local name dir
  name=$(basename "$1" .aar); dir="$T/aar/$name"
  mkdir -p "$dir"; unzip -q -o "$1" -d "$dir/x"
  [ -f "$dir/x/classes.jar" ] && unzip -q -o "$dir/x/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
  for jar in "$dir"/x/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
  if [ -d "$dir/x/res" ] && [ -n "$(ls -A "$dir/x/res")" ]; then
    python3 build/fix_res.py "$dir/x/res" "$dir/res"
    RES+=(-S "$dir/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/x/AndroidManifest.xml" | head -1)")
  fi
}
RES=(); PACKAGES=()
for aar in "$T"/aars/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/test-classes"; done
extra=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I "$FRAMEWORK" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/app.apk"
find "$T/generated-sources/r" -name R.java -exec python3 build/fix_r.py {} +
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$T/app.apk
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml

android_custom_package=com.pelnotro.label
PROPS
