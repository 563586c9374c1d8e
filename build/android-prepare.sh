#!/bin/bash
# Unpacks the aar libraries that Maven resolved (target/aars.txt, target/test-aars.txt) and runs
# Debian's aapt over the app's resources and theirs: R classes in target/generated-sources/r and
# the resource apk (target/resources.ap_) that Robolectric reads.
# Usage: android-prepare.sh TARGET_DIR FRAMEWORK_RES_APK R_PACKAGES(colon-separated)
set -euo pipefail
target=$1
framework=$2
packages=$3
base=$(cd "$target/.." && pwd)
aars_dir=$target/aars
mkdir -p "$aars_dir" "$target/classes" "$target/test-classes" "$target/empty-sourcepath"

# Unpacks one aar (once) and copies its classes into the given output folder
unpack() {
    local aar=$1 out=$2
    # Named by the group too: two artifacts may share a file name (android.arch lifecycle and core runtime)
    local dir=$aars_dir/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        touch "$dir/.done"
    fi
    if [ ! -f "$dir/.copied-$(basename "$out")" ]; then
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out" -x 'META-INF/*'
        done
        touch "$dir/.copied-$(basename "$out")"
    fi
    echo "$dir"
}

main_aars=$(tr ':' '\n' < "$target/aars.txt" | grep -v '^$' || true)
res_args=(-S "$base/src/main/res")
lib_dirs=()
extra=$packages
for aar in $main_aars; do
    dir=$(unpack "$aar" "$target/classes")
    lib_dirs+=("$dir")
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && extra=$extra:$pkg
    fi
done
for aar in $(tr ':' '\n' < "$target/test-aars.txt" | grep -v '^$' || true); do
    grep -qxF "$aar" <<< "$main_aars" || unpack "$aar" "$target/test-classes" > /dev/null
done

# The hand-written R classes of the AirPay SDK and the stepper view keep their own numbers
extra=$(tr ':' '\n' <<< "$extra" | grep -vxE 'com\.ixtefen\.airpay\.sdk|moe\.seldato\.common\.stepperview' | sort -u | paste -sd:)

# The app's assets and the libraries' (the date picker's font), merged as Android's build does
rm -rf "$target/assets" && mkdir -p "$target/assets"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$target/assets/"
for dir in "${lib_dirs[@]}"; do
    [ -d "$dir/assets" ] && cp -rn "$dir/assets/." "$target/assets/"
done
assets=(-A "$target/assets")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework" \
    "${res_args[@]}" "${assets[@]}" \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"
