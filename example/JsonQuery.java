import acfb.org.json.DBConnect;

/**
 * Example: java JsonQuery port user key database "SELECT ..." prints the rows as a JSON array.
 */
public class JsonQuery
{
	public static void main(String[] args)
	{
		DBConnect db=new DBConnect(args[0],args[1],args[2],args[3]);
		db.Query(args[4]);
		System.out.println(db.getJsonResult());
		db.disconect();
	}
}
