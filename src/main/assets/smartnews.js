/*
 * The article page that ui/NewsDetailFragment2 shows in each page's WebView (smartnews.html, and
 * smartnews-night.html in night mode). The app calls applyConfig, setAllContent, setContent,
 * setExtraContent, setImage, setViewMode, setTextFont and checkSingleTap; the page answers through
 * bdapi://hybrid?info={"action":..,"args":{..}} URLs, which the fragment's WebViewClient handles:
 * before_show once loaded, config_finish and load_finish once configured, set_content_finish and
 * set_extracontent_finish once shown, and download_image, image, play_video, play_voice, open_news
 * and pub_opinion_click (the article's sentiment, which opens its opinion charts) for the reader.
 */
var queue = [], sending = false, imageMode = true;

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

function element(tag, className, text) {
    var e = document.createElement(tag);
    e.className = className;
    if (text) {
        e.textContent = text;
    }
    return e;
}

function tappable(e, action, args) {
    e.onclick = function () {
        send(action, args);
    };
    return e;
}

function bigUrl(image) {
    return image ? (image.big && image.big.url) || (image.small && image.small.url) || image.url || '' : '';
}

function part(item) {
    var data = item.data || {};
    if (item.type == 'text') {
        return element('p', 'text', data);
    } else if (item.type == 'image') {
        var url = bigUrl(data), figure = element('div', 'image'), img = document.createElement('img');
        img.setAttribute('data-url', url);
        if (data.big && data.big.width > 0) {
            img.style.height = Math.round(document.body.clientWidth * data.big.height / data.big.width) + 'px';
        }
        figure.appendChild(tappable(img, 'image', {imageUrl: url}));
        if (data.text) {
            figure.appendChild(element('div', 'caption', data.text));
        }
        if (imageMode && url) {
            send('download_image', {imageUrl: url});
        }
        return figure;
    } else if (item.type == 'video_source') {
        return tappable(element('div', 'media', '\u25b6 ' + (data.title || data.url)), 'play_video', {url: data.url});
    } else if (item.type == 'voice') {
        return tappable(element('div', 'media', '\u266a ' + (data.title || '')), 'play_voice',
                {url: data.android_url, title: data.title || '', coverurl: bigUrl(data.image)});
    } else if (item.type == 'locate') {
        return element('p', 'info', data.locate_url);
    }
    return null;
}

function show(news) {
    var article = document.getElementById('article'), info = [], date = new Date(Number(news.ts));
    article.innerHTML = '';
    article.appendChild(element('h1', 'title', news.title));
    if (news.site) {
        info.push(news.site);
    }
    if (!isNaN(date.getTime())) {
        info.push(date.toLocaleString());
    }
    article.appendChild(element('div', 'info', info.join('  ')));
    var content = news.content || [];
    for (var i = 0; i < content.length; i++) {
        var e = part(content[i]);
        if (e) {
            article.appendChild(e);
        }
    }
    send('set_content_finish');
}

function applyConfig(config) {
    setTextFont(config.textFont);
    setViewMode(config.nightMode ? 0 : 1);
    imageMode = config.imageMode !== false;
    send('config_finish');
    send('load_finish');
}

function setAllContent(news) {
    setTextFont(news.textFont);
    imageMode = news.imageMode !== false;
    show(news);
    setExtraContent(news);
}

function setContent(news) {
    setAllContent(news);
}

function setExtraContent(extra) {
    var related = document.getElementById('related'), list = extra.related_news || [], s = extra.sentiment;
    related.innerHTML = '';
    if (s && s.name) {
        related.appendChild(tappable(element('div', 'link', 'Opinions on ' + s.name + ': ' + s.good_count + ' good, '
                + s.middle_count + ' neutral, ' + s.bad_count + ' bad'), 'pub_opinion_click', s));
    }
    for (var i = 0; i < list.length; i++) {
        related.appendChild(tappable(element('div', 'link', list[i].title), 'open_news',
                {nid: list[i].nid, ext: list[i].ext || ''}));
    }
    send('set_extracontent_finish');
}

function setImage(images) {
    var imgs = document.getElementsByTagName('img');
    for (var i = 0; i < images.length; i++) {
        for (var j = 0; j < imgs.length; j++) {
            if (imgs[j].getAttribute('data-url') == images[i].imageUrl) {
                imgs[j].src = images[i].localPath ? 'file://' + images[i].localPath : images[i].imageUrl;
                imgs[j].style.height = 'auto';
            }
        }
    }
}

function setViewMode(mode) {
    document.body.className = mode == 1 ? '' : 'night';
}

function setTextFont(size) {
    document.body.style.fontSize = (14 + 2 * (size || 0)) + 'px';
}

function checkSingleTap(x, y) {
    var e = document.elementFromPoint(x, y);
    if (e && e.onclick) {
        e.onclick();
    }
}

window.onload = function () {
    send('before_show');
};
