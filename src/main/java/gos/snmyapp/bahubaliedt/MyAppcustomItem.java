package gos.snmyapp.bahubaliedt;

/**
 * An item of the suit grid's MyAppAdapter.
 */
public class MyAppcustomItem {
}
