#!/usr/bin/env bash
# Build step that Maven runs before compiling (there is no Android Gradle plugin here): unpacks
# the AARs that copy-dependencies left in target/aar, puts their classes in target/classes, and
# links the app's res with theirs through Debian's aapt into target/resources.ap_ and R.java.
set -e
cd "$(dirname "$0")"
gen=target/generated-sources/r
rm -rf $gen
mkdir -p $gen target/classes target/test-classes/com/android/tools
res=()
pkgs=()
for aar in target/aar/*.aar; do
    d=${aar%.aar}
    rm -rf $d
    unzip -qo $aar -d $d
    for jar in $d/classes.jar $d/libs/*.jar; do
        [ -f $jar ] && unzip -qo $jar -d target/classes
    done
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
    if [ -d $d/res ]; then
        # aapt 1 does not know the <id name="x"/> form.
        grep -rl '<id name=' $d/res | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
        res+=(-S $d/res)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $gen -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lannozo.lineupbuilder
END
