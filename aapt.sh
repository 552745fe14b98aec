#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar: their classes go to target/classes, their
# resources join the app's in one aapt run, which writes R (target/gen) and target/resources.ap_.
set -e
cd "$(dirname "$0")"
res= pkgs=
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
    [ ! -d "$dir/res" ] || res="$res -S $dir/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
mkdir -p target/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A stubs/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" -J target/gen -F target/resources.ap_
