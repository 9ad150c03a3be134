/* 替身：产品资源服务器上的通用广告配置，没有按版本区分的配置；服务器以 GBK 发送，故中文写成 \u 转义 */
{
	"version": "1.01",
	"updaterUrl": "http://localhost:18080/gougou/update.zip",
	"paomadeng": "\u5feb\u4e50\u72d7\u72d71.01\u7248\u53d1\u5e03\u4e86\uff01"
}
