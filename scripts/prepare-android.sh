#!/usr/bin/env bash
# Puts the AARs' classes on the classpath and runs aapt: R for the app and for each AAR, and
# target/resources.ap_ with every resource. Called by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-x" "$T/generated-sources/r"
res_args=()
packages=()
for aar in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$T/aar-x/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    out="$T/classes"
    case "$aar" in "$T"/aar-test/*) out="$T/test-classes" ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
    case "$aar" in "$T"/aar-test/*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
extra=()
[ -d src/main/assets ] && extra+=(-A src/main/assets)
if [ ${#packages[@]} -gt 0 ]; then
    extra+=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${extra[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
