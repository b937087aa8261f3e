/*
 * The picture-set waterfall shown in a WebView by ui/picset/PicSetFragment and ui/BeautyPicFragment.
 * The app calls setContent, addContent, setImage, setViewMode, setLoadNextFinish and
 * requestUnsetImage; the page answers through bdapi://hybrid?info={"action":..,"args":{..}} URLs,
 * which the fragment's WebViewClient handles.
 */
var queue = [], sending = false, hasNext = false, loadingNext = false, width = 0;

function send(action, args) {
    queue.push('bdapi://hybrid?info=' + encodeURIComponent(JSON.stringify({action: action, args: args || {}})));
    if (!sending) {
        sending = true;
        setTimeout(flush, 0);
    }
}

function flush() {
    if (queue.length == 0) {
        sending = false;
        return;
    }
    location.href = queue.shift();
    setTimeout(flush, 30);
}

function shortest() {
    var cols = [document.getElementById('left'), document.getElementById('right')];
    return cols[0].offsetHeight <= cols[1].offsetHeight ? cols[0] : cols[1];
}

function addCards(data) {
    hasNext = data.has_next;
    width = data.width || document.body.clientWidth;
    var keys = [];
    for (var i = 0; i < data.cards.length; i++) {
        var card = data.cards[i];
        var div = document.createElement('div');
        div.className = 'card';
        div.style.height = Math.ceil((width / 2 - 8) * card.height / card.width) + 'px';
        div.setAttribute('data-key', card.key);
        div.onclick = (function (key) {
            return function () { send('image', {key: key}); };
        })(card.key);
        var img = document.createElement('img');
        img.setAttribute('data-key', card.imageUrl);
        div.appendChild(img);
        var count = document.createElement('span');
        count.className = 'count';
        count.innerHTML = card.count;
        div.appendChild(count);
        shortest().appendChild(div);
        keys.push(card.imageUrl);
    }
    document.getElementById('more').style.display = hasNext ? 'block' : 'none';
    if (keys.length > 0) {
        send('request_load', {imageUrls: keys});
    }
}

function setContent(data) {
    document.getElementById('left').innerHTML = '';
    document.getElementById('right').innerHTML = '';
    addCards(data);
    send('set_content_finish', {});
}

function addContent(data) {
    addCards(data);
    send('add_content_finish', {});
}

function setImage(list) {
    var imgs = document.getElementsByTagName('img');
    for (var i = 0; i < list.length; i++) {
        for (var j = 0; j < imgs.length; j++) {
            if (imgs[j].getAttribute('data-key') == list[i].imageUrl) {
                imgs[j].src = 'file://' + list[i].localPath;
            }
        }
    }
}

/** Asks again for the pictures that are not shown yet. */
function requestUnsetImage() {
    var imgs = document.getElementsByTagName('img'), keys = [];
    for (var i = 0; i < imgs.length; i++) {
        if (!imgs[i].getAttribute('src')) {
            keys.push(imgs[i].getAttribute('data-key'));
        }
    }
    if (keys.length > 0) {
        send('request_load', {imageUrls: keys});
    }
}

function setViewMode(light) {
    document.body.className = light == 1 ? '' : 'night';
}

function setLoadNextFinish() {
    loadingNext = false;
}

window.onscroll = function () {
    if (hasNext && !loadingNext
            && window.scrollY + window.innerHeight >= document.body.scrollHeight - 10) {
        loadingNext = true;
        send('load_next', {});
    }
};

window.onload = function () {
    send('load_finish', {});
};
