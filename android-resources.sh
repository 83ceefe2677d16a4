#!/usr/bin/env bash
# Maven can't put an aar on a classpath: this unpacks each aar that the dependency plugin copied to
# target/aars, puts its classes into target/classes, and runs Debian's aapt over the app's resources
# and the libraries' to write R (for the app and for every library) and the compiled resources that
# Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
top=$(pwd)
out=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
res=()
pkgs=()
for aar in $out/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d $out/classes
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I $framework -J $out/generated-sources/r --extra-packages "$extra" \
    -F $out/resources.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$out/resources.ap_
android_custom_package=com.velrobex.network
PROPS
