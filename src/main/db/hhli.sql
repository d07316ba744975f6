-- The bundled database: the build turns this script into the asset hhli.sqlite with sqlite3.
CREATE TABLE state (id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE city (id INTEGER PRIMARY KEY, state_id INTEGER NOT NULL, city TEXT NOT NULL);
CREATE TABLE `area` (`id` INTEGER(11) NOT NULL, `city_id` INTEGER(11) NOT NULL, `area` TEXT(255) NOT NULL);
CREATE TABLE product (id INTEGER PRIMARY KEY, category TEXT NOT NULL);
CREATE TABLE sub_product (id INTEGER PRIMARY KEY, product_id INTEGER NOT NULL, sub_product TEXT NOT NULL);
CREATE TABLE capacity (id INTEGER PRIMARY KEY, sub_id INTEGER NOT NULL, capacity TEXT NOT NULL);
CREATE TABLE noc (id INTEGER PRIMARY KEY, product_id INTEGER NOT NULL, noc TEXT NOT NULL);
CREATE TABLE call_type (id INTEGER PRIMARY KEY, type TEXT NOT NULL);
CREATE TABLE coverage (id INTEGER PRIMARY KEY, coverage_name TEXT NOT NULL);
CREATE TABLE dealer (id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE details (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, addr TEXT, add1 TEXT, add2 TEXT,
  state TEXT, city TEXT, area TEXT, pincode TEXT, mob TEXT, mob2 TEXT, home TEXT, office TEXT, email TEXT,
  category TEXT, sub_category TEXT, capacity TEXT, model TEXT, purchase TEXT, coverage TEXT,
  service_type TEXT, noc TEXT, status TEXT);

INSERT INTO state VALUES (1, 'Maharashtra'), (2, 'Gujarat'), (3, 'Karnataka');
INSERT INTO city VALUES (11, 1, 'Pune'), (12, 1, 'Mumbai'), (21, 2, 'Surat'), (22, 2, 'Ahmedabad'),
  (31, 3, 'Mysuru'), (32, 3, 'Bengaluru');
INSERT INTO area VALUES (111, 11, 'Kothrud'), (112, 11, 'Aundh'), (121, 12, 'Dadar'), (122, 12, 'Andheri'),
  (211, 21, 'Varachha'), (212, 21, 'Adajan'), (221, 22, 'Navrangpura'), (222, 22, 'Bopal'),
  (311, 31, 'Vijayanagar'), (312, 31, 'Gokulam'), (321, 32, 'Whitefield'), (322, 32, 'Jayanagar');
INSERT INTO product VALUES (1, 'Washing Machine'), (2, 'Air Conditioner');
INSERT INTO sub_product VALUES (1, 1, 'Top Load'), (2, 1, 'Front Load'), (3, 2, 'Window AC'), (4, 2, 'Split AC');
INSERT INTO capacity VALUES (1, 1, '10 kg'), (2, 1, '6 kg'), (3, 1, '8 kg'), (4, 2, '12 kg'), (5, 2, '7 kg'),
  (6, 3, '12000 BTU'), (7, 3, '9000 BTU'), (8, 4, '18000 BTU'), (9, 4, '24000 BTU'), (10, 4, '9000 BTU');
INSERT INTO noc VALUES (1, 1, 'Not spinning'), (2, 1, 'Water not draining'), (3, 1, 'Noisy drum'),
  (4, 2, 'Not cooling'), (5, 2, 'Water leakage');
INSERT INTO call_type VALUES (1, 'Repair'), (2, 'Installation'), (3, 'Demo');
INSERT INTO coverage VALUES (1, 'In warranty'), (2, 'Out of warranty');
INSERT INTO dealer VALUES (1, 'Sharma Electronics'), (2, 'Sharma Appliances'), (3, 'Shree Electricals'),
  (4, 'City Home Store');
