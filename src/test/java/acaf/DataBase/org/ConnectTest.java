/*
 * Tests Connect against a PostgreSQL database. Each test starts from a freshly rebuilt two-row
 * dish table. It opens a Connect through defaults, explicit arguments or a properties file, then
 * checks the catalog, query metadata and result matrix. It also checks the console messages
 * printed by Actions, closing the connection, and that failures surface as RuntimeException.
 */
package acaf.DataBase.org;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs against the local server that start-db.sh starts.
 */
class ConnectTest {

	@BeforeEach
	void dishes() throws Exception
	{
		// Setup uses its own JDBC connection rather than Connect, and try-with-resources closes it
		// before the test body runs.
		try (Connection c=DriverManager.getConnection("jdbc:postgresql://localhost:5433/Restaurant","postgres","CHANGE_ME"))
		{
			// Dropping first restores the same two rows before every test, whatever earlier tests
			// updated or deleted.
			c.createStatement().execute("DROP TABLE IF EXISTS dish; CREATE TABLE dish (id int, name text, price numeric)");
			PreparedStatement ps=c.prepareStatement("INSERT INTO dish VALUES (?,?,?)");
			// Sopa's price is null, so the matrix check below covers a SQL NULL; each value goes
			// to parameter i+1 in column order.
			Object[][] rows={{1,"Sopa",null},{2,"Taco",new BigDecimal("3.50")}};
			for (Object[] row:rows)
			{
				for (int i=0;i<row.length;i++)
					ps.setObject(i+1,row[i]);
				ps.executeUpdate();
			}
		}
	}

	/**
	 * Swaps System.out for a buffer while r runs and restores it in finally, so the console is
	 * reset even when r throws.
	 */
	static String printed(Runnable r)
	{
		PrintStream out=System.out;
		ByteArrayOutputStream buffer=new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer,true));
		try
		{
			r.run();
		}
		finally
		{
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	void defaultsConnect() throws Exception
	{
		assertEquals("Restaurant",new Connect().conn.getCatalog());
	}

	@Test
	void givenValuesConnect() throws Exception
	{
		Connect c=new Connect("5433","postgres","CHANGE_ME","Restaurant");
		assertEquals("Restaurant",c.conn.getCatalog());
	}

	@Test
	void propertiesFileConnects() throws Exception
	{
		Connect c=new Connect("restaurant.properties");
		assertEquals("Restaurant",c.conn.getCatalog());
	}

	@Test
	void queryFillsNamesCountsAndMatrix()
	{
		Connect c=new Connect();
		c.Query("SELECT id, name, price FROM dish ORDER BY id");
		assertEquals(3,c.getColumn());
		assertEquals(2,c.getRows());
		assertArrayEquals(new String[]{"id","name","price"},c.getColumnName());
		// assertArrayEquals compares cells with equals, and BigDecimal equality counts scale, so
		// the price must come back as 3.50 with scale 2, not 3.5.
		assertArrayEquals(new Object[][]{{1,"Sopa",null},{2,"Taco",new BigDecimal("3.50")}},c.getResult());
	}

	@Test
	void actionsChangeRows()
	{
		Connect c=new Connect();
		assertTrue(printed(()->c.Actions("UPDATE dish SET price=4 WHERE name='Sopa'")).contains("La accion se ha ejecutado correctamente"));
		c.Query("SELECT price FROM dish WHERE id=1");
		// Comparing text sidesteps BigDecimal scale, since the stored 4 prints as "4".
		assertEquals("4",c.getResult()[0][0].toString());
	}

	@Test
	void actionsOnNoRowSaysSo()
	{
		Connect c=new Connect();
		// No row has id 99, so zero rows change and the failure message is printed instead of an
		// exception.
		assertTrue(printed(()->c.Actions("DELETE FROM dish WHERE id=99")).contains("La accion no se ejecuto"));
	}

	@Test
	void disconnectCloses() throws Exception
	{
		Connect c=new Connect();
		c.Disconnect();
		assertTrue(c.conn.isClosed());
	}

	@Test
	void failedConnectionThrows()
	{
		assertThrows(RuntimeException.class,()->new Connect("5433","postgres","wrong","Restaurant"));
		assertThrows(RuntimeException.class,()->new Connect("missing.properties"));
	}

	@Test
	void failedQueryAndActionThrow()
	{
		Connect c=new Connect();
		// This first query succeeds, so the throw on the next line comes from the unknown column,
		// not from a broken connection.
		c.Query("SELECT id FROM dish");
		assertThrows(RuntimeException.class,()->c.Query("SELECT nope FROM dish"));
		assertThrows(RuntimeException.class,()->c.Actions("INSERT INTO nope VALUES (1)"));
	}
}
