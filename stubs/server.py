#!/usr/bin/env python3
"""Stand-in for the app's remote services (shop, website, notification, update and download
servers), all on one local port, working from the data files in stubs/data.

Usage: python3 stubs/server.py [PORT] [DATA_DIR]   (PORT 0 picks a free one; the chosen port is
printed as "listening on PORT"). update.json and notifications.json are read on every request, so
a copy of the data folder can be edited while the server runs; orders and new customers live in
memory for the life of the process.
"""
import json
import os
import sqlite3
import sys
import tempfile
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

DICTIONARY_SIZE = 14899200  # the exact size the app checks for entofa.db
PAGE_SIZE = 1024
DATA = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')
LOCK = threading.Lock()


def load(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f)


PRODUCTS = load('products.json')
CUSTOMERS = load('customers.json')
POSTS = load('posts.json')
ORDERS = []


def served_files():
    """The course and lesson files that the data names, by path."""
    addresses = [d['file'] for p in PRODUCTS for d in p['downloads']]
    addresses += [post['excerpt']['rendered'].replace('<p>', '').replace('</p>', '').strip() for post in POSTS]
    return {unquote(urlsplit(a).path) for a in addresses if not a.endswith('/')}


FILES = served_files()


def file_bytes(path):
    """Small generated content, different for every file."""
    seed = path.encode('utf-8')
    return (seed + b'\n') * (2048 // (len(seed) + 1) + 1)


def build_dictionary():
    """Table1(id, en, fa) from words.tsv, padded to exactly DICTIONARY_SIZE bytes."""
    fd, path = tempfile.mkstemp(suffix='.db')
    os.close(fd)
    os.remove(path)
    db = sqlite3.connect(path)
    db.execute('PRAGMA page_size=%d' % PAGE_SIZE)
    db.execute('CREATE TABLE Table1 (id INTEGER PRIMARY KEY, en TEXT, fa TEXT)')
    db.execute('CREATE TABLE android_metadata (locale TEXT)')
    db.execute("INSERT INTO android_metadata VALUES ('en_US')")
    with open(os.path.join(DATA, 'words.tsv'), encoding='utf-8', newline='\n') as f:
        for line in f:
            if line.strip():
                en, fa = line.rstrip('\n').split('\t')
                db.execute('INSERT INTO Table1 (en, fa) VALUES (?, ?)', (en, fa))
    db.execute('CREATE TABLE padding (b BLOB)')
    target = DICTIONARY_SIZE // PAGE_SIZE
    pages = db.execute('PRAGMA page_count').fetchone()[0]
    db.execute('INSERT INTO padding VALUES (zeroblob(?))', ((target - pages - 40) * (PAGE_SIZE - 8),))
    while db.execute('PRAGMA page_count').fetchone()[0] < target:
        db.execute('INSERT INTO padding VALUES (zeroblob(100))')
        db.commit()
    db.execute('PRAGMA user_version=1')
    db.commit()
    db.close()
    if os.path.getsize(path) != DICTIONARY_SIZE:
        raise SystemExit('dictionary is %d bytes, not %d' % (os.path.getsize(path), DICTIONARY_SIZE))
    return path


DICTIONARY = build_dictionary()


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def send(self, status, body, kind='application/json; charset=utf-8'):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        path, query = unquote(url.path), {k: v[0] for k, v in parse_qs(url.query).items()}
        if path.rstrip('/') == '/wp-json/wc/v3/products':
            return self.send(200, PRODUCTS)
        if path.rstrip('/') == '/wp-json/wc/v3/orders':
            with LOCK:
                return self.send(200, [o for o in ORDERS if str(o['customer_id']) == query.get('customer')])
        if path.rstrip('/') == '/api/auth/generate_auth_cookie':
            for c in CUSTOMERS:
                if c['username'] == query.get('username') and c['password'] == query.get('password'):
                    return self.send(200, {'status': 'ok', 'user': {
                        'id': c['id'], 'username': c['username'], 'email': c['email'], 'firstname': c['first_name'],
                        'lastname': c['last_name'], 'displayname': c['first_name'] + ' ' + c['last_name']}})
            return self.send(200, {'status': 'error', 'error': 'Invalid username and/or password.'})
        if path.rstrip('/') == '/wp-json/wp/v2/posts':
            category = int(query.get('categories', '0'))
            return self.send(200, [p for p in POSTS if category in p['categories']])
        if path == '/NotificationWebService.asmx/GetLastNotificationTest':
            return self.send(200, load('notifications.json')[-1:])
        if path == '/MTWebService.asmx/GetLastUpdateVersionByAppName':
            return self.send(200, {'State': load('update.json').get(query.get('appName'), 'Unknown_App')})
        if path == '/app/entofa.db':
            with open(DICTIONARY, 'rb') as f:
                return self.send(200, f.read(), 'application/octet-stream')
        if path in FILES:
            return self.send(200, file_bytes(path), 'application/octet-stream')
        self.send(404, {'code': 'not_found', 'message': 'No route for ' + path})

    def do_POST(self):
        path = urlsplit(self.path).path.rstrip('/')
        body = json.loads(self.rfile.read(int(self.headers.get('Content-Length', 0))) or b'{}')
        with LOCK:
            if path == '/wp-json/wc/v3/orders':
                order = dict(body, id=1000 + len(ORDERS), payment_method=body.get('payment_method', ''),
                             line_items=body.get('line_items', []))
                ORDERS.append(order)
                return self.send(201, order)
            if path == '/wp-json/wc/v3/customers':
                for c in CUSTOMERS:
                    if c['username'] == body.get('username') or c['email'] == body.get('email'):
                        return self.send(400, {'code': 'registration-error-exists',
                                               'message': 'An account is already registered with that username or email.'})
                customer = dict(body, id=max(c['id'] for c in CUSTOMERS) + 1)
                CUSTOMERS.append(customer)
                return self.send(201, {k: v for k, v in customer.items() if k != 'password'})
        self.send(404, {'code': 'not_found', 'message': 'No route for ' + path})

    def log_message(self, format, *args):
        sys.stderr.write('stub server: ' + format % args + '\n')


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print('listening on %d' % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    finally:
        os.remove(DICTIONARY)
