#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources):
# 1. unpacks each AAR's classes.jar (and libs/*.jar) into target/classes, so they are on the
#    compile and test class paths (an AAR built on android.support is first rewritten to androidx
#    by build/Jetify.java);
# 2. compiles each AAR's res/, stubs/res and src/main/res with aapt2, links them against
#    Debian's framework-res.apk into target/resources.ap_ and writes R.java for the app and
#    for every library package;
# 3. tells Robolectric where the linked resources are (test_config.properties).
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
classes=$target/classes
work=$target/android
gen=$target/generated-sources/r
mkdir -p "$classes" "$work/aar" "$work/flat" "$gen"

command -v aapt2 >/dev/null || { echo "aapt2 missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

packages=()
flats=()
IFS=":" read -r -a aars < "$target/aars.txt" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$work/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # built on the old android.support library (and not androidx): rewrite it to androidx first
    refs=$(unzip -p "$dir/classes.jar" 2>/dev/null | grep -aoE 'android/support/|androidx/' | sort -u | paste -sd ' ' || true)
    if [ "$refs" = "android/support/" ]; then
      java -XX:TieredStopAtLevel=1 -cp "$target/jetifier/*" "$base/build/Jetify.java" "$work/jetified" "$aar"
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$work/jetified/$(basename "$aar")" -d "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qq -o "$jar" -x 'META-INF/*' 'module-info.class' -d "$classes" 2>/dev/null || [ $? -eq 11 ]
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$work/flat/$name.zip"
    fi
    touch "$dir/.done"
  fi
  [ -f "$work/flat/$name.zip" ] && flats+=(-R "$work/flat/$name.zip")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

# the app's own resources (and the stand-in kits' in stubs/res) go last: the later -R wins
for res in "$base/stubs/res" "$base/src/main/res"; do
  [ -d "$res" ] || continue
  out=$work/flat/$(echo "$res" | tr '/' '_').zip
  rm -f "$out"
  aapt2 compile --dir "$res" -o "$out"
  flats+=(-R "$out")
done

# R packages that the code imports besides the app's own
packages+=(com.lib.video com.lib.update com.tencent.qcloud.tim.uikit com.tencent.qcloud.ugckit com.ralrotra.lib_image_loader)
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.privoza.tlt$' | sort -u | paste -sd ':')

rm -rf "$gen"; mkdir -p "$gen"
aapt2 link --auto-add-overlay --no-version-vectors \
  --manifest "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  --java "$gen" --extra-packages "$extra" \
  -o "$target/resources.ap_" "${flats[@]}"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.privoza.tlt
EOF
