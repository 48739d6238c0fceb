package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.ProductRef;

import java.util.ArrayList;
import java.util.List;

/**
 * Records purchases by sku and orderId in the "purchases" table.
 */
public class PurchasePersister extends BasePersister {

  /**
   * Constructor.
   *
   * @param helper the open helper to use
   */
  public PurchasePersister(SQLiteOpenHelper helper) {
    super(helper);
  }

  /**
   * Apply the schema changes belonging to the given database version.
   *
   * @param database open database to write into
   * @param oldVersion the version whose changes should be applied
   */
  @Override
  public void upgrade(SQLiteDatabase database, int oldVersion) {
    switch (oldVersion) {
    case 1:
      List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
      columns.add(new ColumnDefinition("sku", ColumnType.VARCHAR255, "NULL", true));
      columns.add(new ColumnDefinition("orderId", ColumnType.VARCHAR255, "NULL", true));
      super.createTable(database, columns);
      // The unique index on orderId makes a second insert with the same orderId fail instead of
      // adding a duplicate row.
      database.execSQL("CREATE UNIQUE INDEX orderIdIdx ON purchases(orderId);");
      break;

    default:
      // no switches to run
    }
  }

  protected void insertPurchase(ProductRef product) {
    ContentValues values = new ContentValues();
    values.put("sku", product.getSku());
    // The request id is what gets stored as the orderId, and findByOrderId looks it up by that
    // column.
    values.put("orderId", product.getRequestId());    

    getDatabase().insert(getTableName(), null, values);
  }

  /**
   * Determine if the given sku was already purchased by the player.
   *
   * @param sku stuff which should be in the db
   * @return true if ever purchased
   */
  public boolean hasSku(String sku) {
    String[] columns = new String[] {"sku", "orderId"};
    Cursor cursor = getDatabase().query(getTableName(), columns, "sku = ?", new String[] {sku}, null, null, null, null);
    cursor.getCount();

    cursor.close();

    // The count is read after the cursor has been closed.
    return cursor.getCount() > 0;
  }

  /**
   * Save the object to disk.
   *
   * @param input the object to save
   */
  @Override
  protected void save(Object input) {
    insertPurchase((ProductRef) input);    
  }

  @Override
  public Object load(Object input) {
    // The key is cast to String inside findByOrderId, so a key of any other type throws
    // ClassCastException.
    return findByOrderId(input);
  }

  public boolean hasAny() {
    String[] columns = new String[] {"sku", "orderId"};
    Cursor cursor = getDatabase().query(getTableName(), columns, null, null, null, null, null, null);
    int count = cursor.getCount();
    cursor.close();

    return count > 0;
  }

  /**
   * Return the name of the table purchases are saved into.
   *
   * @return name of the table to save into
   */
  @Override
  public String getTableName() {
    return "purchases";
  }

  /**
   * Returns null when no row has this orderId; if rows exist, only the first is used.
   */
  public <K> ProductRef findByOrderId(K key) {
    ProductRef result = null;

    String[] columns = new String[] {"sku", "orderId"};
    Cursor cursor = getDatabase().query(getTableName(), columns,
        "orderId = ?", new String[] {(String) key}, null, null, null, null);

    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      // Column 0 is sku, following the order of the columns array.
      String productId = cursor.getString(0);
      String orderId = (String) key;
      result = new ProductRef(IapProduct.findBySku(productId), orderId);
    }

    cursor.close();

    return result;
  }

}
