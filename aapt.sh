#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the classes of the AARs that Maven copied into target/
# on the class path, and builds R and target/resources.ap_ from the app's res and theirs with aapt.
set -e
cd target
rm -rf aar && mkdir -p aar classes test-classes generated-sources/r
for f in aars/*.aar; do
  d=aar/$(basename $f .aar)
  unzip -qo $f -d $d
  unzip -qo $d/classes.jar -d classes
  for j in $d/libs/*.jar; do if [ -f $j ]; then unzip -qo $j -d classes; fi; done
done
for f in test-aars/*.aar; do
  unzip -qo $f classes.jar -d aar/test && unzip -qo aar/test/classes.jar -d test-classes
done
# aapt v1 does not read three aapt2 spellings: patch the unpacked copies
find aar -path '*/res/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
  -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
find aar -path '*/res/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
res=; pkgs=
for d in aar/*; do
  if [ -d $d/res ]; then
    res="$res -S $d/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
    # androidx.cardview's R is committed in src/main/java, with its ids pinned in public.xml
    if [ $pkg != androidx.cardview ]; then pkgs=$pkgs:$pkg; fi
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -A aar/pdfbox-android-2.0.27.0/assets --extra-packages ${pkgs#:} \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
