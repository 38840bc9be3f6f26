-- Seed data for the stand-in backend (stubs/server/server.py), loaded into an
-- in-memory SQLite database at every start. Test data only, not the real server.
-- Image names refer to files in stubs/server/uploads/.

CREATE TABLE categories (category_id INTEGER PRIMARY KEY, category_name TEXT, category_image TEXT);
CREATE TABLE special_categories (category_id INTEGER PRIMARY KEY, category_name TEXT, category_image TEXT);
CREATE TABLE cities (city_id INTEGER PRIMARY KEY, city_name TEXT);
CREATE TABLE areas (area_id INTEGER PRIMARY KEY, area_name TEXT, city_id INTEGER);
CREATE TABLE subcategories (subcategory_id INTEGER PRIMARY KEY, subcategory_name TEXT, subcategory_image TEXT,
  tag_line TEXT, status_below TEXT, category_id INTEGER);
CREATE TABLE below_categories (below_category INTEGER PRIMARY KEY, below_category_name TEXT, below_category_image TEXT,
  category_id INTEGER, subcategory_id INTEGER);
CREATE TABLE businesses (business_id INTEGER PRIMARY KEY, business_name TEXT, category_id INTEGER, subcategory_id INTEGER,
  below_category INTEGER DEFAULT 0, city_id INTEGER, area_id INTEGER, mobile_one TEXT, mobile_two TEXT DEFAULT '',
  email_id TEXT DEFAULT '', address TEXT, working_hour TEXT DEFAULT '', views INTEGER DEFAULT 0, feature_image TEXT);
CREATE TABLE business_images (image_id INTEGER PRIMARY KEY, business_id INTEGER, image TEXT);
CREATE TABLE occasional (occasional_id INTEGER PRIMARY KEY, occasional_name TEXT, category_id INTEGER, city_id INTEGER,
  area_id INTEGER, mobile_one TEXT, mobile_two TEXT DEFAULT '', email_id TEXT DEFAULT '', address TEXT,
  working_hour TEXT DEFAULT '', feature_image TEXT);
-- ratings of businesses and occasional businesses (occasional ids are 101+, business ids stay below 100)
CREATE TABLE ratings (business_id INTEGER, user_id TEXT, rating REAL, PRIMARY KEY (business_id, user_id));
CREATE TABLE parties (party_id INTEGER PRIMARY KEY, party_name TEXT, party_image TEXT);
CREATE TABLE designations (desig_id INTEGER PRIMARY KEY, party_id INTEGER, desig_name TEXT, desig_image TEXT, desig_desc TEXT);
CREATE TABLE candidates (election_id INTEGER PRIMARY KEY, party_id INTEGER, desig_id INTEGER, name TEXT, work TEXT,
  position TEXT, constituency TEXT, city_name TEXT, description TEXT, image TEXT);
CREATE TABLE candidate_images (image_id INTEGER PRIMARY KEY, election_id INTEGER, image TEXT);
CREATE TABLE votes (election_id INTEGER, user_id TEXT, action TEXT, PRIMARY KEY (election_id, user_id));

INSERT INTO categories VALUES
  (1, 'Hospitals', 'cat1.png'), (2, 'Restaurants', 'cat2.png'), (3, 'Education', 'cat3.png'), (4, 'Hotels', 'cat4.png');

INSERT INTO special_categories VALUES (1, 'Wedding Halls', 'cat4.png'), (2, 'Event Planners', 'cat2.png');

INSERT INTO cities VALUES (1, 'Aurangabad'), (2, 'Jalna');
INSERT INTO areas VALUES
  (1, 'CIDCO', 1), (2, 'Nirala Bazar', 1), (3, 'Osmanpura', 1), (4, 'Old Jalna', 2), (5, 'Ambad Road', 2);

INSERT INTO subcategories VALUES
  (1, 'Multispeciality Hospitals', 'sub1.png', 'All departments under one roof', '1', 1),
  (2, 'Clinics', 'cat1.png', 'Your family doctor nearby', '0', 1),
  (3, 'Dental Care', 'sub1.png', 'Smile with confidence', '0', 1),
  (4, 'Veg Restaurants', 'cat2.png', 'Pure vegetarian meals', '0', 2),
  (5, 'Fast Food', 'sub1.png', 'Quick bites', '0', 2),
  (6, 'Schools', 'cat3.png', 'Primary and secondary schools', '0', 3),
  (7, 'Colleges', 'sub1.png', 'Degree and diploma colleges', '0', 3),
  (8, 'Coaching Classes', 'cat3.png', 'Tuition and exam preparation', '0', 3),
  (9, 'Luxury Hotels', 'cat4.png', 'Five star comfort', '0', 4),
  (10, 'Lodges', 'sub1.png', 'Budget stays', '0', 4);

INSERT INTO below_categories VALUES
  (1, 'Cardiology', 'sub1.png', 1, 1), (2, 'Orthopaedics', 'cat1.png', 1, 1), (3, 'Paediatrics', 'sub1.png', 1, 1);

-- business 1 has every optional field filled; business 34 has mobile_two, email_id, working_hour empty
INSERT INTO businesses VALUES
  (1, 'City Heart Hospital', 1, 1, 1, 1, 1, '9876500001', '9876500002', 'info@cityheart.example',
   'Jalna Road, CIDCO, Aurangabad', 'Mon-Sun 24 hours', 120, 'biz1.png'),
  (2, 'Jalna Cardiac Centre', 1, 1, 1, 2, 4, '9876500003', '', 'care@jalnacardiac.example', 'Station Road, Old Jalna', '9am-9pm', 45, 'biz2.png'),
  (3, 'Bone and Joint Hospital', 1, 1, 2, 1, 2, '9876500004', '9876500005', 'ortho@bj.example', 'Nirala Bazar, Aurangabad', '8am-8pm', 60, 'biz3.png'),
  (4, 'Sai Ortho Care', 1, 1, 2, 1, 3, '9876500006', '', '', 'Osmanpura, Aurangabad', '10am-6pm', 12, 'biz1.png'),
  (5, 'Jalna Fracture Clinic', 1, 1, 2, 2, 5, '9876500007', '', 'fracture@jalna.example', 'Ambad Road, Jalna', '9am-5pm', 7, 'biz2.png'),
  (6, 'Little Stars Children Hospital', 1, 1, 3, 1, 1, '9876500008', '9876500009', 'kids@stars.example', 'CIDCO N-5, Aurangabad', '24 hours', 88, 'biz3.png'),
  (7, 'Balaji Child Care', 1, 1, 3, 2, 4, '9876500010', '', '', 'Old Jalna', '10am-7pm', 3, 'biz1.png');

-- 25 clinics (ids 8..32) in category 1 / subcategory 2 / Aurangabad: more than two pages of 10
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 25)
INSERT INTO businesses
SELECT 7 + i, 'Clinic No. ' || i, 1, 2, 0, 1, 1 + (i % 3), '98000' || printf('%05d', i), '', '',
       'Lane ' || i || ', Aurangabad', '10am-8pm', i * 3, 'biz' || (1 + i % 3) || '.png' FROM n;

INSERT INTO businesses VALUES
  (33, 'Smile Dental Clinic', 1, 3, 0, 1, 2, '9876500011', '9876500012', 'smile@dental.example', 'Nirala Bazar, Aurangabad', '10am-8pm', 25, 'biz2.png'),
  (34, 'Bright Teeth Dental', 1, 3, 0, 2, 5, '9876500013', '', '', 'Ambad Road, Jalna', '', 0, 'biz3.png'),
  (35, 'Green Leaf Restaurant', 2, 4, 0, 1, 3, '9876500014', '9876500015', 'eat@greenleaf.example', 'Osmanpura, Aurangabad', '11am-11pm', 150, 'biz1.png'),
  (36, 'Annapurna Bhojanalay', 2, 4, 0, 2, 4, '9876500016', '', '', 'Old Jalna', '11am-10pm', 30, 'biz2.png'),
  (37, 'Burger Point', 2, 5, 0, 1, 1, '9876500017', '', 'hello@burgerpoint.example', 'CIDCO, Aurangabad', '12pm-12am', 64, 'biz3.png'),
  (38, 'St. Xavier School', 3, 6, 0, 1, 2, '9876500018', '9876500019', 'office@stxavier.example', 'Nirala Bazar, Aurangabad', '8am-2pm', 40, 'biz1.png'),
  (39, 'Jalna Public School', 3, 6, 0, 2, 5, '9876500020', '', '', 'Ambad Road, Jalna', '8am-1pm', 15, 'biz2.png'),
  (40, 'Government Engineering College', 3, 7, 0, 1, 3, '9876500021', '', 'admin@gec.example', 'Osmanpura, Aurangabad', '9am-5pm', 200, 'biz3.png'),
  (41, 'Hotel Rama International', 4, 9, 0, 1, 1, '9876500022', '9876500023', 'stay@rama.example', 'CIDCO, Aurangabad', '24 hours', 99, 'biz1.png'),
  (42, 'Hotel Jalna Palace', 4, 9, 0, 2, 4, '9876500024', '', '', 'Old Jalna', '24 hours', 20, 'biz2.png'),
  (43, 'Shanti Lodge', 4, 10, 0, 2, 5, '9876500025', '', '', 'Ambad Road, Jalna', '24 hours', 5, 'biz3.png');
-- subcategory 8 (Coaching Classes) has no business at all

INSERT INTO business_images (business_id, image) VALUES
  (1, 'biz1.png'), (1, 'biz2.png'), (1, 'biz3.png'), (3, 'biz3.png'), (35, 'biz1.png'), (35, 'biz2.png');

INSERT INTO occasional VALUES
  (101, 'Royal Lawns', 1, 1, 2, '9876500101', '9876500102', 'book@royallawns.example', 'Nirala Bazar, Aurangabad', '9am-11pm', 'cat4.png'),
  (102, 'Shubh Mangal Karyalay', 1, 2, 4, '9876500103', '', '', 'Old Jalna', '8am-10pm', 'biz1.png'),
  (103, 'Grand Banquet Hall', 1, 1, 3, '9876500104', '', 'events@grand.example', 'Osmanpura, Aurangabad', '10am-11pm', 'biz2.png'),
  (104, 'Dream Events', 2, 1, 1, '9876500105', '9876500106', 'plan@dreamevents.example', 'CIDCO, Aurangabad', '10am-7pm', 'cat2.png'),
  (105, 'Jalna Decorators', 2, 2, 5, '9876500107', '', '', 'Ambad Road, Jalna', '9am-6pm', 'biz3.png');

-- averages: 1 -> 3.5, 3 -> 5.0, 8 -> 3.8, 35 -> 4.0, 101 -> 4.5; all others none ("0")
INSERT INTO ratings VALUES
  (1, 'seed-user-1', 4.0), (1, 'seed-user-2', 3.0), (3, 'seed-user-1', 5.0),
  (8, 'seed-user-1', 4.0), (8, 'seed-user-2', 3.0), (8, 'seed-user-3', 4.5),
  (35, 'seed-user-1', 4.0), (101, 'seed-user-1', 4.5);

INSERT INTO parties VALUES (1, 'People''s Progress Party', 'party1.png'), (2, 'Citizens Front', 'party2.png');

INSERT INTO designations VALUES
  (1, 1, 'Mayor', 'party1.png', 'Head of the municipal corporation'),
  (2, 1, 'Corporator', 'cand1.png', 'Elected ward representative'),
  (3, 2, 'Mayor', 'party2.png', 'Head of the municipal corporation'),
  (4, 2, 'Corporator', 'cand2.png', 'Elected ward representative'),
  (5, 2, 'MLA', 'party2.png', 'Member of the Legislative Assembly');

INSERT INTO candidates VALUES
  (1, 1, 2, 'Anil Deshmukh', 'Built 3 public gardens and a ward library', 'Corporator', 'Ward 12', 'Aurangabad',
   'Social worker for 15 years, focuses on water supply.', 'cand1.png'),
  (2, 1, 2, 'Sunita Patil', 'Started a free health camp every month', 'Corporator', 'Ward 7', 'Aurangabad',
   'Doctor and community organiser.', 'cand2.png'),
  (3, 1, 2, 'Ramesh Jadhav', 'Road repairs in CIDCO sectors', 'Corporator', 'Ward 3', 'Aurangabad',
   'Engineer turned politician.', 'cand1.png'),
  (4, 1, 1, 'Vijay Kulkarni', 'Two terms as standing committee chairman', 'Mayor', 'Aurangabad City', 'Aurangabad',
   'Experienced administrator.', 'cand2.png'),
  (5, 2, 3, 'Meena Shinde', 'Women self-help group network', 'Mayor', 'Jalna City', 'Jalna',
   'Runs a cooperative bank.', 'cand2.png'),
  (6, 2, 4, 'Prakash More', 'New bus stops on Ambad Road', 'Corporator', 'Ward 2', 'Jalna',
   'Transport activist.', 'cand1.png'),
  (7, 2, 4, 'Kavita Pawar', 'School renovation drive', 'Corporator', 'Ward 5', 'Jalna',
   'Teacher for 20 years.', 'cand2.png'),
  (8, 2, 5, 'Sanjay Rathod', 'Irrigation projects in the district', 'MLA', 'Jalna', 'Jalna',
   'Farmer leader.', 'cand1.png');

INSERT INTO candidate_images (election_id, image) VALUES
  (1, 'cand1.png'), (1, 'party1.png'), (1, 'biz2.png'), (5, 'cand2.png');

INSERT INTO votes VALUES (1, 'seed-user-1', 'like'), (1, 'seed-user-2', 'dislike'), (2, 'seed-user-1', 'like');
