#!/usr/bin/env python3
"""Stands in for the app's API server (XTApihService): the update config, the agreement links and
the feedback box. Answers come from data.json beside this file and from the request; feedback is
appended, one JSON line each, to the file data.json names. Also serves pages/ (the agreement pages).

Usage: python3 stubs/api-server/server.py PORT
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
MSG = DATA["messages"]


class Handler(BaseHTTPRequestHandler):
    def absolute(self, url):
        # Links in data.json that start with "/" are pages of this server.
        return "http://%s%s" % (self.headers["Host"], url) if url.startswith("/") else url

    def answer(self, code, message, data=None):
        self.send(200, "application/json", {"code": code, "message": message, "data": data})

    def send(self, status, kind, body):
        raw = body if isinstance(body, bytes) else json.dumps(body, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", kind + "; charset=utf-8")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def body(self):
        try:
            return json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        except ValueError:
            return None

    def do_GET(self):
        path = self.path.split("?")[0].lstrip("/")
        if path == "api/agreement/list":
            app, channel = self.headers.get("appSource"), self.headers.get("channelName")
            links = [dict(a, protocolUrl=self.absolute(a["protocolUrl"])) for a in DATA["agreements"]
                     if (not app or a.get("appSource") in (None, app))
                     and (not channel or a.get("channel") in (None, channel))]
            return self.answer(200, MSG["ok"], links)
        page = os.path.join(HERE, "pages", path[len("pages/"):])
        if path.startswith("pages/") and "/" not in path[len("pages/"):] and os.path.isfile(page):
            with open(page, "rb") as f:
                return self.send(200, "text/html", f.read())
        self.send(404, "application/json", {"code": 404, "message": MSG["not_found"], "data": None})

    def do_POST(self):
        path, req = self.path.split("?")[0].lstrip("/"), self.body()
        if req is None:
            return self.answer(400, MSG["bad_json"])
        if path == "api/config/update":
            if not req.get("configKey"):
                return self.answer(400, MSG["no_config_key"])
            for entry in DATA["configs"]:
                if (entry["configKey"], entry["appSource"]) == (req["configKey"], req.get("appSource")) \
                        and entry.get("channelName") in (None, req.get("channelName")):
                    bean = {k: v for k, v in entry.items() if k not in ("published", "value")}
                    value = dict(entry["value"], downloadUrl=self.absolute(entry["value"]["downloadUrl"]))
                    bean.update(status=1 if entry["published"] else 0, configValue=json.dumps(value, ensure_ascii=False))
                    return self.answer(200, MSG["ok"], bean)
            return self.answer(200, MSG["no_config"])
        if path == "api/feedback":
            if not (req.get("content") or "").strip():
                return self.answer(400, MSG["no_content"])
            with open(os.path.join(HERE, DATA["feedbackFile"]), "a", encoding="utf-8") as f:
                f.write(json.dumps(req, ensure_ascii=False) + "\n")
            # The app shows the answer's data to the user, so it carries the thank-you text.
            return self.answer(200, MSG["feedback_saved"], MSG["feedback_saved"])
        self.send(404, "application/json", {"code": 404, "message": MSG["not_found"], "data": None})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print("API server stand-in on http://127.0.0.1:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
