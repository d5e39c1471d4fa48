#!/usr/bin/env bash
# Called by pom.xml in generate-sources: $1 = project dir, $2 = build dir.
# Unpacks each AAR (copied to $2/aars by maven-dependency-plugin) and its jars into $2/classes,
# runs aapt on the app's res/assets and the AARs' res, compiles the R classes into $2/classes,
# and writes the test_config.properties through which Robolectric finds the app.
set -euo pipefail
base=$1
out=$2
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$base/src/main/res" "$base/src/main/assets"
res_args=()
packages=com.belmedor.charger_zz
for aar in "$out"/aars/*.aar; do
  dir="$out/aar/$(basename "$aar" .aar)"
  if [ ! -f "$dir.done" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
    done
    touch "$dir.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
rm -rf "$out/gen"
mkdir -p "$out/gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  -J "$out/gen" --extra-packages "$packages" -F "$out/resources.apk"
javac -nowarn -encoding UTF-8 --release 8 -d "$out/classes" $(find "$out/gen" -name R.java)
mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_custom_package=com.belmedor.charger_haerbin
PROPS
