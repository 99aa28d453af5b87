#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes on the class paths,
# generates R for the app and every AAR package with Debian's aapt, links the resources APK, and
# tells Robolectric where it is (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S "$root/src/main/res")
pkgs=()
# the AARs were copied by maven-dependency-plugin: unpack each beside itself
for aar in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}/
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  case "$dir" in "$t"/test-aars/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && (cd "$out" && { unzip -qo "$jar" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]; })
  done
  case "$dir" in "$t"/test-aars/*) continue ;; esac
  [ -d "${dir}res" ] && res+=(-S "${dir}res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.apk"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$t/resources.apk
android_custom_package=net.obrevan.minigroup.workingtime
PROPS
