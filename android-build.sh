#!/bin/sh
# Run by Maven at generate-sources. Unpacks the AARs that Maven copied to target/aars, puts their
# classes on the class path and runs Debian's aapt: R for the app and each library package, and
# the resource package that Robolectric loads. Then makes the stand-in server's key store and the
# hosts file that point the app's two server names at this machine (target/stub).
set -e
cd target/aars
for d in */; do (cd "$d" && jar xf *.aar); done
mkdir -p ../classes
for j in */classes.jar */libs/*.jar; do
  if [ -f "$j" ]; then (cd ../classes && jar xf "../aars/$j"); fi
done
packages=$(for r in */R.txt; do
  if [ -s "$r" ]; then sed -n 's/.*\(^\|[[:space:]]\)package="\([^"]*\)".*/\2/p' "${r%R.txt}AndroidManifest.xml"; fi
done | paste -sd: -)
mkdir -p ../generated-sources/r
aapt package -f -m --auto-add-overlay -M ../../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../../src/main/res \
  $(for r in */res; do echo "-S $r"; done) --extra-packages "$packages" \
  -J ../generated-sources/r -F ../app-resources.ap_

rm -rf ../stub && mkdir ../stub && cd ../stub
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 36500 -dname CN=restcountries.eu \
  -ext SAN=dns:restcountries.eu,dns:reports.example -keystore stub.p12 -storetype PKCS12 \
  -storepass changeit -keypass changeit
printf '127.0.0.1 restcountries.eu reports.example\n127.0.0.1 localhost\n' > hosts
