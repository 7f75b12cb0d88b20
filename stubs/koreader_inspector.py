# Stand-in for KOReader's HTTP inspector plugin. Port: argument, 8080 when none.
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer


class Inspector(BaseHTTPRequestHandler):
    def do_GET(self):
        path = self.path.split("/")
        if path[1:3] != ["koreader", "event"]:
            return self.send_error(404)
        self.send_response(200)
        self.end_headers()
        if path[3:]:
            print(*path[3:], flush=True)
            self.wfile.write(b"Event sent: " + path[3].encode())


HTTPServer(("127.0.0.1", int((sys.argv + ["8080"])[1])), Inspector).serve_forever()
