#!/bin/sh
# Maven resolves the support AARs but puts none on a class path: this unpacks each AAR given
# (its jars into target/classes, its res/ for aapt), then has aapt make R and the resource apk.
set -e
rm -rf target/aar
mkdir -p target/aar target/classes target/generated-sources/r
n=0
res=""
packages=""
for aar in "$@"; do
    # Numbered folders, since two AARs share the name runtime-1.1.1.aar.
    n=$((n + 1))
    dir=target/aar/$n
    unzip -q -o "$aar" -d $dir
    for jar in $dir/classes.jar $dir/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -qq -o "$jar" -d target/classes -x 'META-INF/*'
        fi
    done
    if [ -d $dir/res ]; then
        res="$res -S $dir/res"
    fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    --extra-packages "${packages#:}" -J target/generated-sources/r -F target/app.ap_
