#!/usr/bin/env bash
# Build step: unpacks the AARs' classes onto the class path and makes R and the resource APK with Debian's aapt.
set -euo pipefail
out="$1"; root="$(cd "$(dirname "$0")/.." && pwd)"
fw=/usr/share/android-framework-res/framework-res.apk
work="$out/android"; rm -rf "$work"; mkdir -p "$work/res" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
unpack() { # $1 = aar folder, $2 = classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); d="$work/aar/$name"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && jar xf "$j"); done
    rm -f "$2/META-INF/MANIFEST.MF"
    if [ -d "$d/res" ] && [ "$2" = "$out/classes" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      cp -r "$d/res" "$work/res/$name"; echo "$pkg" >> "$work/packages"
      find "$work/res/$name" -name '*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\s*\/>/d' {} +
    fi
  done
}
unpack "$out/aars/main" "$out/classes"
for a in "$out"/aars/test/*.aar; do [ -e "$out/aars/main/$(basename "$a")" ] || { mkdir -p "$work/testaars"; cp "$a" "$work/testaars/"; }; done
unpack "$work/testaars" "$out/test-classes"
args=(); for r in "$work"/res/*/; do args+=(-S "$r"); done
extra=$(sort -u "$work/packages" | grep -v '^kr.co.jalsanix.cbt$' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  -I "$fw" -J "$out/generated-sources/r" --extra-packages "$extra" -F "$work/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$work/resources.ap_
android_custom_package=kr.co.jalsanix.cbt
PROPS
