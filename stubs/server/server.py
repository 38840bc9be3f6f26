#!/usr/bin/env python3
"""Stand-in for the city-directory app's web backend (stubs/, NOT the real server).

Answers the app's form-urlencoded POSTs to .../testing_area/only_city/<folder>/<file>
with JSON or bare strings from an in-memory SQLite database seeded from seed.sql,
and serves placeholder images for GET .../uploads/<name> from uploads/.
Requests usually arrive as HTTP proxy requests (absolute URI in the request line).

Usage: python3 stubs/server/server.py [PORT]   (default 8080; 0 = any free port)
Standard library only.
"""
import json
import os
import sqlite3
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE = 10

db = sqlite3.connect(":memory:", check_same_thread=False)
db.row_factory = sqlite3.Row
with open(os.path.join(HERE, "seed.sql"), encoding="utf-8") as f:
    db.executescript(f.read())
lock = threading.Lock()


def s(v):
    return "" if v is None else str(v)


def query(sql, args=()):
    """Rows as dicts with every value as a string."""
    with lock:
        return [{k: s(r[k]) for k in r.keys()} for r in db.execute(sql, args)]


def scalar(sql, args=()):
    with lock:
        row = db.execute(sql, args).fetchone()
    return row[0] if row else None


def change(sql, args=()):
    with lock:
        n = db.execute(sql, args).rowcount
        db.commit()
    return n


def offset(p):
    try:
        return max(0, int(p.get("totalcount", "") or 0))
    except ValueError:
        return 0


def paged(p, cols, frm, where, args, order):
    """(rows of this page, full count) for SELECT cols FROM frm WHERE where."""
    total = scalar(f"SELECT COUNT(*) FROM {frm} WHERE {where}", args)
    rows = query(f"SELECT {cols} FROM {frm} WHERE {where} ORDER BY {order} LIMIT ? OFFSET ?",
                 list(args) + [PAGE, offset(p)])
    return rows, total


def page_answer(key, rows, total):
    return {key: rows, "totalCount": total, "status": "true" if rows else "false"}


def avg_rating(business_id):
    avg = scalar("SELECT AVG(rating) FROM ratings WHERE business_id = ?", (business_id,))
    return None if avg is None else "%.1f" % avg


def rates(rows, id_key):
    return [{"ratings": avg_rating(r[id_key]) or "0"} for r in rows]


# ---- Category folder ----

def category_list(p):
    return {"categories": query("SELECT category_id, category_name, category_image FROM categories ORDER BY category_id")}


def special_category_list(p):
    return {"specialcategories": query(
        "SELECT category_id, category_name, category_image FROM special_categories ORDER BY category_id")}


def city_list(p):
    return {"cities": query("SELECT city_id, city_name FROM cities ORDER BY city_id")}


def area_list(p):
    return {"areas": query("SELECT area_id, area_name FROM areas WHERE city_id = ? ORDER BY area_id",
                           (p.get("city_id", ""),))}


def subcat_list_search(p):
    return {"subcategories": query(
        "SELECT subcategory_id, subcategory_name, category_id, status_below FROM subcategories "
        "WHERE category_id = ? ORDER BY subcategory_id", (p.get("cat_id", ""),))}


def belowcat_list_search(p):
    return {"belowcategories": query(
        "SELECT below_category, below_category_name FROM below_categories "
        "WHERE category_id = ? AND subcategory_id = ? ORDER BY below_category",
        (p.get("cat_id", ""), p.get("subcat_id", "")))}


# ---- SubCategory folder ----

def subcategory_list(p):
    rows, total = paged(p, "subcategory_id, subcategory_name, subcategory_image, tag_line, status_below",
                        "subcategories", "category_id = ?", [p.get("cat_id", "")], "subcategory_id")
    return page_answer("subcategories", rows, total)


def belowcategory_list(p):
    rows, total = paged(p, "below_category, below_category_name, below_category_image", "below_categories",
                        "category_id = ? AND subcategory_id = ?", [p.get("cat_id", ""), p.get("subcat_id", "")],
                        "below_category")
    return page_answer("belowcategories", rows, total)


def keyword_subcategory_list(p):
    return {"subcategories": query(
        "SELECT subcategory_id, subcategory_name FROM subcategories WHERE category_id = ? "
        "AND subcategory_name LIKE '%' || ? || '%' ORDER BY subcategory_id",
        (p.get("cat_id", ""), p.get("search_query", "")))}


# ---- Registration folder: businesses ----

BIZ_COLS = "business_id, business_name, feature_image, area_id"
CITY_BY_NAME = "(? = '' OR city_id IN (SELECT city_id FROM cities WHERE city_name = ? COLLATE NOCASE))"


def business_page(p, where, args):
    return paged(p, BIZ_COLS, "businesses", where, args, "business_id")


def listed(rows, total, key="lists", id_key="business_id"):
    return dict(page_answer(key, rows, total), rate=rates(rows, id_key))


def business_list(p):
    city = p.get("city_name", "")
    rows, total = business_page(p, "category_id = ? AND subcategory_id = ? AND " + CITY_BY_NAME,
                                [p.get("cat_id", ""), p.get("subcat_id", ""), city, city])
    return listed(rows, total) if total else "0"


def below_business_list(p):
    city = p.get("city_name", "")
    rows, total = business_page(
        p, "category_id = ? AND subcategory_id = ? AND below_category = ? AND " + CITY_BY_NAME,
        [p.get("cat_id", ""), p.get("subcat_id", ""), p.get("belowcat_id", ""), city, city])
    return listed(rows, total) if total else "0"


def special_business_list(p):
    city = p.get("city_name", "")
    rows, total = paged(p, "occasional_id, occasional_name, feature_image, area_id", "occasional",
                        "category_id = ? AND " + CITY_BY_NAME, [p.get("cat_id", ""), city, city], "occasional_id")
    return listed(rows, total, "specialbusiness", "occasional_id") if total else "0"


def search_keyword_business(p):
    where, args = [], []
    for param, col in (("maincat_id", "category_id"), ("subcat_id", "subcategory_id"),
                       ("below_id", "below_category"), ("city_id", "city_id"), ("area_id", "area_id")):
        where.append(f"(? = '' OR {col} = ?)")  # column names are fixed here; values are parameters
        args += [p.get(param, "")] * 2
    rows, total = business_page(p, " AND ".join(where), args)
    return listed(rows, total)


def business_details(p):
    bid = p.get("business_id", "")
    rows = query("SELECT business_name, mobile_one, mobile_two, email_id, address, working_hour, views, "
                 "feature_image FROM businesses WHERE business_id = ?", (bid,))
    if not rows:
        return {"result": []}
    avg = avg_rating(bid)
    return {"result": [rows[0], {"total": avg} if avg else {}]}


def occasional_details(p):
    return {"occasionaldetails": query(
        "SELECT occasional_name, mobile_one, mobile_two, email_id, address, working_hour, feature_image "
        "FROM occasional WHERE occasional_id = ?", (p.get("business_id", ""),))}


def view_count(p):
    change("UPDATE businesses SET views = views + 1 WHERE business_id = ?", (p.get("business_id", ""),))
    return "1"


def insert_rating(p):
    n = change("INSERT OR IGNORE INTO ratings (business_id, user_id, rating) VALUES (?, ?, ?)",
               (p.get("business_id", ""), p.get("user_id", ""), p.get("rating", "")))
    return "1" if n else "0"


def business_images(p):
    return {"images": query("SELECT image FROM business_images WHERE business_id = ? ORDER BY image_id",
                            (p.get("business_id", ""),))}


# ---- Registration folder: elections ----

def party_list(p):
    return {"parties": query("SELECT party_id, party_name, party_image FROM parties ORDER BY party_id")}


def designation_list(p):
    rows, total = paged(p, "desig_id, desig_name, desig_image, desig_desc", "designations", "party_id = ?",
                        [p.get("party_id", "")], "desig_id")
    return page_answer("designations", rows, total)


def candidate_list(p):
    rows, total = paged(p, "election_id, name, image, city_name, position", "candidates",
                        "party_id = ? AND desig_id = ?", [p.get("party_id", ""), p.get("desig_id", "")],
                        "election_id")
    return page_answer("candidates", rows, total)


def current_vote(eid, user):
    return scalar("SELECT action FROM votes WHERE election_id = ? AND user_id = ?", (eid, user))


def candidate_profile(p):
    eid = p.get("election_id", "")
    rows = query(
        "SELECT name, work, position, constituency, city_name, description, "
        "(SELECT COUNT(*) FROM votes v WHERE v.election_id = c.election_id AND v.action = 'like') AS totalLike, "
        "(SELECT COUNT(*) FROM votes v WHERE v.election_id = c.election_id AND v.action = 'dislike') "
        "AS totalDislikesike, image FROM candidates c WHERE election_id = ?", (eid,))
    return {"cadidateDetails": rows, "likeStatus": current_vote(eid, p.get("user_id", "")) or "none"}


def like_details(p):
    eid, user, action = p.get("election_id", ""), p.get("user_id", ""), p.get("action", "")
    if current_vote(eid, user) == action:
        change("DELETE FROM votes WHERE election_id = ? AND user_id = ?", (eid, user))
    elif action in ("like", "dislike"):
        change("INSERT OR REPLACE INTO votes (election_id, user_id, action) VALUES (?, ?, ?)", (eid, user, action))
    return "1"


def candidate_images(p):
    return {"images": query("SELECT image FROM candidate_images WHERE election_id = ? ORDER BY image_id",
                            (p.get("election_id", ""),))}


ROUTES = {
    "Category/categoryList": category_list,
    "Category/specialcategoryList": special_category_list,
    "Category/cityList": city_list,
    "Category/areaList": area_list,
    "Category/subcatListSearch": subcat_list_search,
    "Category/belowcatListSearch": belowcat_list_search,
    "SubCategory/SubcategoryList": subcategory_list,
    "SubCategory/BelowcategoryList": belowcategory_list,
    "SubCategory/KeywordSubcategoryList": keyword_subcategory_list,
    "Registration/businessList": business_list,
    "Registration/belowbusinessList": below_business_list,
    "Registration/SpecialBusinessList": special_business_list,
    "Registration/Searchkeywordbusiness": search_keyword_business,
    "Registration/businessDeatails": business_details,
    "Registration/OccasionalDeatails": occasional_details,
    "Registration/ViewCount": view_count,
    "Registration/InsertRating": insert_rating,
    "Registration/businessImages": business_images,
    "Registration/partyList": party_list,
    "Registration/designationList": designation_list,
    "Registration/candidateList": candidate_list,
    "Registration/candidateProfile": candidate_profile,
    "Registration/likeDetails": like_details,
    "Registration/candidateImages": candidate_images,
}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *args):
        pass

    def send(self, status, ctype, body):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def not_found(self):
        self.send(404, "text/plain; charset=utf-8", b"not found")

    def do_GET(self):
        segs = [x for x in urlsplit(self.path).path.split("/") if x]
        name = segs[-1] if segs else ""
        path = os.path.join(HERE, "uploads", name)
        if "uploads" not in segs[:-1] or not os.path.isfile(path):
            return self.not_found()
        with open(path, "rb") as f:
            self.send(200, "image/png", f.read())

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8", "replace") if length else ""
        url = urlsplit(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        params.update({k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()})
        handler = ROUTES.get("/".join(url.path.rstrip("/").split("/")[-2:]))
        if handler is None:
            return self.not_found()
        result = handler(params)
        if isinstance(result, str):
            self.send(200, "text/plain; charset=utf-8", result.encode("utf-8"))
        else:
            self.send(200, "application/json; charset=utf-8", json.dumps(result).encode("utf-8"))


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    print(f"listening on 127.0.0.1:{server.server_address[1]}", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
