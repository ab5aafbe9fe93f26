package acaf.DataBase.org;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Holds one JDBC connection. Each Query call overwrites the column names, counts and Result matrix
 * left by the previous one.
 */
public class Connect {
	Connection conn =null; 
	private int column,rows;
	private String[] ColumnNames;
	private Object Result[][]=null;
	public Connect()    /*Constructor por default*/
	{
		try
		{
			// Loads the PostgreSQL driver so DriverManager can resolve jdbc:postgresql URLs.
			Class.forName("org.postgresql.Driver");
			conn=DriverManager.getConnection("jdbc:postgresql://localhost:5433/Restaurant","postgres","CHANGE_ME");
			if(conn!=null)
			{
				System.out.println("Conexion Exitosa");
			}
			else
			{
				System.out.println("Error de conexion");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException("Error de conexion",e);
		}
	}
	public Connect(String port,String user,String key,String BD) /*Constructor que especifica los datos de conexion*/
	{
		try
		{
			Class.forName("org.postgresql.Driver");
			conn=DriverManager.getConnection("jdbc:postgresql://localhost:"+port+"/"+BD,user,key);
			if(conn!=null)
			{
				System.out.println("Conexion Exitosa");
			}
			else
			{
				System.out.println("Error de conexion");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException("Error de conexion",e);
		}
	}
	public Connect(String FileName)   /*Este utiliza el nombre del archivo de propiedades para la conexion*/
	{
		// These single-space defaults go into the URL whenever reading the file fails. The user
		// name is always "postgres"; the file supplies only Host, Port, BD and Key.
		String host=" ", port=" ", BD=" ", key=" ";
		Properties configuration=new Properties();
		InputStream entrada=null;
		try
		{
			entrada=new FileInputStream(FileName);
			configuration.load(entrada);
			host=configuration.getProperty("Host");
			port=configuration.getProperty("Port");
			BD=configuration.getProperty("BD");
			key=configuration.getProperty("Key");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Closing and connecting sit in separate try blocks, so a failed read still leads to a
		// connection attempt.
		try
		{
			entrada.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			Class.forName("org.postgresql.Driver");
			conn=DriverManager.getConnection("jdbc:postgresql://"+host+":"+port+"/"+BD,"postgres",key);
			if(conn!=null)
			{
				System.out.println("Conexion Exitosa");
			}
			else
			{
				System.out.println("Error de conexion");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException("Error de conexion",e);
		}
	}
	/**
	 * Runs only when conn is set. Errors are printed and thrown again, so a caller never reads
	 * the earlier or partly updated values as this query's result.
	 */
	public void Query(String sentencia)   /*Aqui se ejecutan todos los queries que dan valores como resultado*/
	{
		 	int i=0,k=0,j=0;
		 	ArrayList<Object> ResultA= new ArrayList<Object>();
		 	if(conn!=null)
		 	{
		 		try(Statement stmt=conn.createStatement())
		 		{
		 			stmt.executeQuery(sentencia);
		 			ResultSet rs=stmt.getResultSet();
		 			/*Se asigna el número de columnas*/
		 			setColumn(rs.getMetaData().getColumnCount());
		 			
		 			/*Obtenemos los nombres de las columnas*/
		 			ColumnNames=new String[getColumn()];
		 			for(i=0;i<getColumn();i++)
		 			{
		 				// JDBC column indexes start at 1, the array at 0.
		 				ColumnNames[i]=rs.getMetaData().getColumnName(i+1);
		 			}
		 			
		 			/*Añadimos todos los valores al arreglo*/
			 			while(rs.next())
			 			{
			 				for(i=1;i<=getColumn();i++)
			 				{
			 					ResultA.add(rs.getObject(i));
			 				}
			 			}
			 		// Values were added row by row, a full row at a time, so 12 values with 3
			 		// columns give 4 rows.
			 		int tam=ResultA.size();
			 		setRows(tam/getColumn());
			 		
			 		Object aux[]=ResultA.toArray();
			 		int reg=ResultA.size()/getColumn();
			 		Result=new Object[getRows()][getColumn()];
		 			
		 			for(i=0;i<reg;i++)	/*filas*/
		 			{
		 				for(j=0;j<getColumn();j++)
		 				{
		 					Result[i][j]=aux[k];
		 					k++;					
		 				}
		 				// Points k at the start of the next row, e.g. 6 after the second row with
		 				// 3 columns.
		 				k=(i+1)*getColumn();
		 			}
		 		}
		 		catch(Exception e)
		 		{
		 			e.printStackTrace();
		 			throw new RuntimeException(e);
		 		}
		 	}	
	}
	public void Actions(String sentence)   /*Este metodo se usa para ejecutar todos los queries de Insert, update y delete*/
	{
		try(PreparedStatement stmt=conn.prepareStatement(sentence))
		{
			// executeUpdate returns the number of affected rows, so 0 is reported as not executed
			// even when the statement ran without error.
			int result=stmt.executeUpdate();
			if(result!=0)
				System.out.println("La accion se ha ejecutado correctamente");
			else
				System.out.println("La accion no se ejecuto");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	public void Disconnect()
	{
		try
		{
			conn.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public int getColumn() {
		return column;
	}
	public void setColumn(int column) {
		this.column = column;
	}
	public int getRows() {
		return rows;
	}
	public void setRows(int rows) {
		this.rows = rows;
	}
	public String[] getColumnName() {
		return ColumnNames;
	}
	public void setColumnName(String[] columnNames) {
		ColumnNames = columnNames;
	}
	public Object[][] getResult() {
		return Result;
	}
	public void setResult(Object[][] result) {
		Result = result;
	}

}
