#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that the dependency plugin copied into target/aars,
# puts their classes on the class path (target/classes, or target/test-classes for test scope), makes R
# for the app and every library with Debian's aapt, and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
res=()
pkgs=uk.co.dravenix.base

unpack() { # $1 = scope folder under target/aars, $2 = classes folder
    local aar d j p
    mkdir -p "$2"
    for aar in $(find "$T/aars/$1" -name '*.aar' | sort); do
        d="$T/aar/${aar#$T/aars/}"
        d="${d%.aar}"
        if [ ! -d "$d" ]; then
            mkdir -p "$d"
            unzip -q -o "$aar" -d "$d"
            for j in "$d/classes.jar" "$d"/libs/*.jar; do
                if [ -f "$j" ]; then unzip -q -o "$j" -d "$2" -x 'META-INF/*'; fi
            done
        fi
        if [ "$1" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        if [ "$1" = main ] && [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
    done
}

unpack main "$T/classes"
unpack test "$T/test-classes"

# aapt rewrites every R.java each run: write to a scratch folder and copy only what changed.
rm -rf "$T/r-scratch"
mkdir -p "$T/r-scratch" "$T/generated-sources/r" src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res[@]}" -A src/main/assets -J "$T/r-scratch" \
    --extra-packages "$pkgs" -F "$T/resources.ap_"
(cd "$T/r-scratch" && find . -name '*.java') | while read -r f; do
    if ! cmp -s "$T/r-scratch/$f" "$T/generated-sources/r/$f"; then
        mkdir -p "$(dirname "$T/generated-sources/r/$f")"
        cp "$T/r-scratch/$f" "$T/generated-sources/r/$f"
    fi
done

mkdir -p "$T/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
    "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
    > "$T/test-classes/com/android/tools/test_config.properties"
