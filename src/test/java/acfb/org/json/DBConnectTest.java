/*
 * Tests DBConnect, which runs SQL and exposes the last query result as a JSON array. Setup
 * rebuilds a one-row drink table and opens a new db before every test. assertJson compares db's
 * current result with the expected text by content.
 */
package acfb.org.json;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.json.JSONArray;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs against the local server that start-db.sh starts.
 */
class DBConnectTest {

	DBConnect db;

	@BeforeEach
	void drinks() throws Exception
	{
		try (Connection c=DriverManager.getConnection("jdbc:postgresql://localhost:5433/Restaurant","postgres","CHANGE_ME"))
		{
			c.createStatement().execute("DROP TABLE IF EXISTS drink; CREATE TABLE drink (id int, name text, size text)");
			PreparedStatement ps=c.prepareStatement("INSERT INTO drink VALUES (?,?,?)");
			ps.setInt(1,1);
			ps.setString(2,"Agua");
			// The expected JSON in queryGivesOneObjectPerRow has no size key, so a SQL NULL column
			// must be left out of the row object.
			ps.setString(3,null);
			ps.executeUpdate();
		}
		db=new DBConnect("5433","postgres","CHANGE_ME","Restaurant");
	}

	/** Compares the JSON text a caller gets, whatever the order of keys. */
	void assertJson(String expected)
	{
		String actual=db.getJsonResult().toString();
		// similar ignores key order; the actual text doubles as the failure message.
		assertTrue(new JSONArray(expected).similar(new JSONArray(actual)),actual);
	}

	@Test
	void queryGivesOneObjectPerRow()
	{
		db.Query("SELECT id, name, size FROM drink");
		assertJson("[{\"id\":1,\"name\":\"Agua\"}]");
	}

	@Test
	void actionRunsThroughConnect()
	{
		db.Action("INSERT INTO drink VALUES (2, 'Cafe', 'grande')");
		db.Query("SELECT name FROM drink WHERE id=2");
		assertJson("[{\"name\":\"Cafe\"}]");
	}

	@Test
	void disconectClosesSoLaterQueriesFail()
	{
		db.Query("SELECT name FROM drink");
		db.disconect();
		assertThrows(RuntimeException.class,()->db.Query("SELECT id FROM drink"));
		// Even after the failed query, getJsonResult still returns the rows of the last successful
		// query.
		assertJson("[{\"name\":\"Agua\"}]");
	}

	@Test
	void wrongKeyThrows()
	{
		assertThrows(RuntimeException.class,()->new DBConnect("5433","postgres","wrong","Restaurant"));
	}
}
