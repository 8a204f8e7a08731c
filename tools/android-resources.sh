#!/bin/bash
# Build step (generate-sources): what Gradle's Android plugin would do here.
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes in
# target/classes, links the app's and the libraries' resources with Debian's aapt against
# framework-res.apk, writes R for the app and each library package, tells Robolectric where
# the linked resources are, and makes the self-signed certificate of the server stand-in.
set -euo pipefail
app_package=$1
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $target/aar $target/classes $target/generated-sources/r $target/test-classes/com/android/tools

res_dirs=() packages=()
for aar in $target/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $target/classes; fi
  done
  if [ -d "$dir/res" ]; then res_dirs+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I $framework -J $target/generated-sources/r --extra-packages "$extra" -F $target/resources.ap_

cat > $target/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$app_package
EOF

# The HTTPS stand-in's certificate, trusted by the test JVM through javax.net.ssl.trustStore.
if [ ! -f $target/stub-server.jks ]; then
  keytool -genkeypair -alias stub -keyalg RSA -validity 3650 -dname CN=api.openweathermap.org \
    -ext SAN=dns:api.openweathermap.org,dns:localhost -keystore $target/stub-server.jks \
    -storepass changeit -keypass changeit >/dev/null 2>&1
fi
