/*
 * Wraps a Connect so that each query's table becomes a JSON array of row objects keyed by column
 * name. Query copies Connect's column names, counts and cells, then builds the array, so the
 * getters hold data only after a Query call; Action and disconect pass straight through to
 * Connect.
 */
package acfb.org.json;

import acaf.DataBase.org.Connect;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBConnect {
	
	Connect conn=null;
	private String[] ColumnName=null;
	private int NumColumn,NumRows;
	Object[][] result=null;
	private JSONArray jsonResult=null;	
	private JSONObject row=null;
	
	public DBConnect(String port,String user,String key,String DB)
	{
		try
		{
		// Connect's constructor reports failure as a RuntimeException, which is printed and
		// rethrown unchanged.
		conn=new Connect(port,user,key,DB);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	public void Query(String sentence)
	{
		conn.Query(sentence);
		// These values are what Connect holds after the call; a failed query throws before they
		// are read.
		setColumnName(conn.getColumnName());
		setNumColumn(conn.getColumn());
		setNumRows(conn.getRows());
		result=conn.getResult();
		jsonResult=new JSONArray();
		// With 2 rows and 3 columns this yields two objects of three keys each; org.json drops a
		// key whose value is SQL NULL.
		for(int i=0;i<getNumRows();i++)
		{
			row=new JSONObject();
			for(int j=0;j<getNumColumn();j++)
			{
				 row.put(ColumnName[j], result[i][j]);
			}
		 jsonResult.put(row);
		 }
	}
	public void Action(String sentence)
	{
		conn.Actions(sentence);
	}
	public void disconect()
	{
		try{
			conn.Disconnect();
			System.out.println("Conexion cerrada");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public String[] getColumnName() {
		return ColumnName;
	}
	public void setColumnName(String[] columnName) {
		ColumnName = columnName;
	}
	public int getNumRows() {
		return NumRows;
	}
	public void setNumRows(int numRows) {
		NumRows = numRows;
	}
	public int getNumColumn() {
		return NumColumn;
	}
	public void setNumColumn(int numColumn) {
		NumColumn = numColumn;
	}
	public JSONArray getJsonResult() {
		return jsonResult;
	}
	public void setJsonResult(JSONArray jsonResult) {
		this.jsonResult = jsonResult;
	}
}
