package ch.selvavan.sportlog.persistence;

/**
 * WHERE clause and its arguments for a query; both null means no WHERE.
 */
public class SelectParams {
    private String sql;
    private String[] params;

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String[] getParams() {
        return params;
    }

    public void setParams(String[] params) {
        this.params = params;
    }
}
