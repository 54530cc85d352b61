#!/usr/bin/env bash
# Puts the AAR dependencies' classes on the class path and builds R and the resource apk with
# Debian's aapt. Run by Maven at generate-sources with the build directory as its argument.
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")" && pwd)
aars="$out/aars"
rm -rf "$aars" "$out/generated-sources/aapt"
mkdir -p "$aars" "$out/classes" "$out/test-classes" "$out/generated-sources/aapt" "$out/test-config/com/android/tools"

res_args=()
packages=com.qq.e
unpack() { # $1 aar, $2 folder its classes go to
  local dir="$aars/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"[^/]*/>#<item type="id" name="\1"/>#g'
    res_args+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
}
main_aars=$(tr ':' '\n' < "$out/aar-main.txt")
for aar in $main_aars; do unpack "$aar" "$out/classes"; done
for aar in $(tr ':' '\n' < "$out/aar-test.txt"); do
  grep -qxF "$aar" <<< "$main_aars" || unpack "$aar" "$out/test-classes"
done

aapt package -f -m --auto-add-overlay \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
  -A "$top/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/aapt" --extra-packages "$packages" -F "$out/resources.ap_"

cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.quanevo.mf
PROPS
