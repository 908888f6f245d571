-- Runs in the stand-in Corona host: mvn -q test-compile exec:java -Dexec.args=examples/main.lua
-- The application has registered its TPN modules by now; SDK results arrive as callbacks.

print("user agent: " .. TPNNativeInfo.getUserAgent())
print("rooted: " .. tostring(TPNRootCheck.isRooted()))

TPNMoPub.registerAdsLoadedCallback(function(success, kind)
	print("MoPub " .. kind .. " loaded: " .. tostring(success))
end)
TPNMoPub.init("interstitial-unit")
TPNMoPub.showBanner(0, 0, "banner-unit", true)

TPNChartboost.registerAdsLoadedCallback(function(success) print("Chartboost loaded: " .. tostring(success)) end)
TPNChartboost.registerDidCloseCallback(function() print("Chartboost closed") end)
TPNChartboost.init("app-id", "app-signature")
TPNChartboost.interstitialEnabled(true)
TPNChartboost.showInterstitial("menu")

TPNAmazonIAP.init(function(event) print("purchase " .. event.prodId .. ": " .. event.status) end)
TPNAmazonIAP.loadItems({ "coins.100" }, function(item) print("item " .. item.productIdentifier .. " " .. item.price) end)
TPNAmazonIAP.purchase("coins.100")

TPNTagsManager.openContainer("GTM-EXAMPLE", function(opened)
	print("tag container opened: " .. tostring(opened) .. ", " .. tostring(TPNTagsManager.getString("welcome_message")))
end)

local nativex = require "RalbeVia.ads.nativex"
nativex:init(nativex.testAppId, {
	sdkinitialized = function(event) print("NativeX: " .. event.response) end,
	adshown = function(event) print("NativeX shown: " .. event.response) end,
})
nativex.show("interstitial", { placement = "Main Menu" })
