#!/usr/bin/env bash
# Build step for the Android parts Maven has no rule for: unpacks the AARs that Maven copied,
# puts their classes where javac and the tests see them, makes R and the resources apk with
# Debian's aapt, and writes the settings that point the app's server names at the stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for a in $T/aar-files/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then
            # 11: the jar has no META-INF to leave out
            unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
        fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.apk
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=com.obnetra.hinducalendar
P
echo "127.0.0.1 localhost content.example downloads.example appdownload.example appservice.example askganesha.asia" > $T/stub-hosts
# One key for every checkout on this machine: two test runs at once share the one stand-in server
# that holds ports 80 and 443, and each must trust it.
key=${XDG_CACHE_HOME:-$HOME/.cache}/hinducalendar-stub-server.jks
mkdir -p "$(dirname "$key")"
[ -f "$key" ] || keytool -genkeypair -keystore "$key" -storepass changeit -keypass changeit \
    -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=content.example \
    -ext SAN=dns:content.example,dns:downloads.example,dns:appdownload.example,dns:appservice.example >/dev/null 2>&1
cp "$key" $T/stub-server.jks
