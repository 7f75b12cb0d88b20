#!/bin/bash
# Fetches libs.txt and the Compose compiler plugin into target/, with the linked res/ and R classes.
set -e
L=target/libs
mkdir -p $L target/classes target/gen
[ -f $L/kotlin-compose-compiler-plugin-2.1.0.jar ] || mvn -q dependency:copy -Dartifact=org.jetbrains.kotlin:kotlin-compose-compiler-plugin:2.1.0 -DoutputDirectory=$L
while read g as v t; do for a in $(eval echo $as); do
  f=$L/$a-$v.${t:=aar}
  [ -f $f ] || mvn -q dependency:copy -Dartifact=$g:$a:$v:$t -DoutputDirectory=$L
  if [ $t = aar ]; then
    d=${f%.aar}; unzip -qo $f -d $d; f=$d/classes.jar
    [ -d $d/res ] && S="$S -S $d/res" && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)" &&
      sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' $d/res/values*/*.xml 2>/dev/null || :
  fi
  unzip -qo $f -d target/classes
done; done < libs.txt
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  $S -J target/gen -F target/resources.ap_ --extra-packages ${P#:}
javac -d target/classes $(find target/gen -name R.java)
