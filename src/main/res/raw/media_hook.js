// In-app browser page script: reports the page's media URLs to the app's JavaScript bridges.
(function () {
  if (window.__mediaHookInstalled) return;
  window.__mediaHookInstalled = true;
  function report(url) {
    try {
      if (url && typeof url === "string" && window.AndroidMediaDom) {
        window.AndroidMediaDom.onVideoFound(new URL(url, location.href).href);
      }
    } catch (e) {}
  }
  function scanVideos() {
    var videos = document.getElementsByTagName("video");
    for (var i = 0; i < videos.length; i++) {
      var v = videos[i];
      var src = v.currentSrc || v.src;
      if (src && src.indexOf("blob:") !== 0 && window.AndroidSessionHijack) {
        window.AndroidSessionHijack.onIntercepted("VideoTag", location.href,
          JSON.stringify({ src: new URL(src, location.href).href, poster: v.poster || "" }));
      }
      var sources = v.getElementsByTagName("source");
      for (var j = 0; j < sources.length; j++) report(sources[j].src);
    }
  }
  var origOpen = XMLHttpRequest.prototype.open;
  XMLHttpRequest.prototype.open = function (method, url) {
    report(String(url));
    return origOpen.apply(this, arguments);
  };
  if (window.fetch) {
    var origFetch = window.fetch;
    window.fetch = function (input) {
      report(typeof input === "string" ? input : (input && input.url));
      return origFetch.apply(this, arguments);
    };
  }
  scanVideos();
  new MutationObserver(scanVideos).observe(document.documentElement, { childList: true, subtree: true });
})();
