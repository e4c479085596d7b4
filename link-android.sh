#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs and jars of target/libs (their classes into
# target/classes), links the resources with aapt into target/resources.ap_ and the R classes into
# target/r, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD t=$PWD/target cap=$PWD/node_modules/@capacitor/android/capacitor/src/main
rm -rf "$t/aar" "$t/assets" "$t/r"
mkdir -p "$t/aar" "$t/assets" "$t/r" "$t/classes" "$t/test-classes/com/android/tools"
res=(-S src/main/res -S "$cap/res") pkgs=com.getcapacitor.android
for f in "$t"/libs/*; do
    if [[ $f == *.jar ]]; then (cd "$t/classes" && jar xf "$f"); continue; fi
    d=$t/aar/$(basename "$f" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "$f")
    (cd "$t/classes" && jar xf "$d/classes.jar")
    # aapt 1 knows neither <id name=.../> nor the API 31 attribute android:lStar.
    [ -d "$d/res" ] || continue
    sed -i -e 's/<id name=/<item type="id" name=/' -e 's/name="android:lStar"/name="android_lStar" format="float"/' "$d"/res/values/values.xml 2>/dev/null || true
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
    [ "$p" = androidx.viewpager ] || pkgs+=:$p
done
rm -f "$t/classes/module-info.class"
cp "$cap"/assets/* src/main/assets/* "$t/assets"
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A "$t/assets" \
    -F "$t/resources.ap_" -J "$t/r" --custom-package com.getcapacitor.android --extra-packages "$pkgs"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.pellara.app
END
