package ehsan.ir.fajr.database.dao;

/**
 * Base of the static DAOs, each of which reaches its table through DatabaseHelper.
 */
public abstract class DAO {
}
