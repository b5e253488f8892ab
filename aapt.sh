#!/usr/bin/env bash
# Run by Maven in target/: unpacks the AARs that copy-dependencies left in aars/, puts their classes
# into classes/ (test AARs into test-classes/), and lets Debian's aapt make R for the app and for
# every library package, with the resource apk that Robolectric reads.
set -euo pipefail
base=$1
res=() packages=()
mkdir -p classes test-classes/com/android/tools generated-sources/r
for aar in $(find aars -name '*.aar' | sort); do
    dir=unpacked/${aar%.aar}
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    case $aar in aars/test/*) out=test-classes ;; *) out=classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out"
    done
    [ "$out" = classes ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J generated-sources/r -F resources.ap_ \
    -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res[@]}" --extra-packages "$extra"
echo "android_resource_apk=$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
