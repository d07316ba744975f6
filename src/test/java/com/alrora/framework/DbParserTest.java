/*
 * Round-trips a Dealer through DbParser. Only fields marked with FieldAnnotation become map
 * entries, keyed by their dbName and held as strings. A null field (city) is left out, and the
 * unmarked note field is ignored.
 */
package com.alrora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DbParserTest {

	public static class Dealer {
		@FieldAnnotation(dbName = "id")
		int id;
		@FieldAnnotation(dbName = "name")
		String name;
		@FieldAnnotation(dbName = "city")
		String city;
		String note = "not mapped";
	}

	@Test
	public void objectToMapAndBack() throws Exception {
		Dealer dealer = new Dealer();
		dealer.id = 7;
		dealer.name = "Shree Electricals";
		HashMap<String, String> map = DbParser.generateMapFromObject(dealer);
		// The int 7 turns into the text "7". The map has no city key because city was null, and no
		// note key because note has no annotation.
		assertEquals(Map.of("id", "7", "name", "Shree Electricals"), map);

		// The map has no city entry, so the rebuilt object keeps city as null.
		Dealer back = (Dealer) DbParser.generateObjectFromMap(map, Dealer.class);
		assertEquals(7, back.id);
		assertEquals("Shree Electricals", back.name);
		assertNull(back.city);
	}
}
