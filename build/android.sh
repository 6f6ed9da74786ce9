#!/usr/bin/env bash
# Android steps that Maven has no plugin for: unpacks the AARs that copy-dependencies left in
# target/aar-files (their classes into target/classes, the test ones into target/test-classes),
# runs Debian's aapt over the app's and the AARs' resources to make R and target/resources.ap_,
# and builds the stand-in native libraries of stubs/native into target/native.
# Usage: build/android.sh <framework-res.apk> <java.home> <build directory>
set -euo pipefail
framework=$1; javahome=$2
t=${3:-target}
mkdir -p $t/classes $t/test-classes $t/aar $t/native $t/generated-sources/r

unpack() { # <aar> <classes dir>
  local aar=$1 dest=$2 dir=$t/aar/$(basename "$1" .aar)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]; }
  done
  return 0
}
for aar in $t/aar-files/*.aar; do [ -f "$aar" ] && unpack "$aar" $t/classes; done
for aar in $t/test-aar-files/*.aar; do
  [ -f "$aar" ] && [ ! -f $t/aar-files/$(basename "$aar") ] && unpack "$aar" $t/test-classes
done

res=(-S src/main/res)
packages=gift.wallet:com.belsania.belsania
for aar in $t/aar-files/*.aar; do
  dir=$t/aar/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  "${res[@]}" "${assets[@]}" -J $t/generated-sources/r --extra-packages "$packages" \
  -F $t/resources.ap_

for src in stubs/native/*.c; do
  [ -f "$src" ] || continue
  gcc -shared -fPIC -I"$javahome/include" -I"$javahome/include/linux" \
    -o $t/native/lib$(basename "$src" .c).so "$src"
done
