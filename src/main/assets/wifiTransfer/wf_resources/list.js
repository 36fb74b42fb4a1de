// 读取 /list，列出已导入的节目
var request = new XMLHttpRequest();
request.onload = function () {
  var files = JSON.parse(request.responseText).files;
  var list = document.getElementById("list");
  for (var i = 0; i < files.length; i++) {
    var item = document.createElement("li");
    var link = document.createElement("a");
    link.href = files[i].url;
    link.textContent = files[i].name + (files[i].type == "audio" ? "（音频）" : "（音乐）");
    item.appendChild(link);
    list.appendChild(item);
  }
};
request.open("GET", "/list");
request.send();
