/*
 * Generic holder for a single value of type T with a getter and setter.
 */
package ehsan.ir.fajr.database.data;

public class Data <T> {

    private T mDataObject;

    public T getDataObject() {
        return mDataObject;
    }

    public void setDataObject(T dataObject) {
        mDataObject = dataObject;
    }

}
