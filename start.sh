#!/bin/sh
# 用 stubs/ 中的替身启动更新及启动程序（需要图形界面，见 README）
set -e
cd "$(dirname "$0")"
[ -d target/classes ] || mvn -B -q package -DskipTests
# 更新包：修订号加一的 conf/product.xml
tmp=$(mktemp -d)
mkdir "$tmp/conf"
sed 's#<revision>0</revision>#<revision>1</revision>#' src/main/conf/product.xml > "$tmp/conf/product.xml"
jar cfM stubs/server/gougou/update.zip -C "$tmp" .
rm -r "$tmp"
cp stubs/gougou.exe target/
# 资源服务器替身
python3 -m http.server 18080 --bind 127.0.0.1 --directory stubs/server > stubs/server.log 2>&1 &
trap "kill $!" EXIT
sleep 1
PATH="$PWD/stubs:$PATH" java -cp "target/classes:target/lib/*" cn.valrivel.app.AppLauncher
