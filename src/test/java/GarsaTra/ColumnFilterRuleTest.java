package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ColumnFilterRuleTest {

    static ExpressionList<Expression> list(Expression... items) {
        ExpressionList<Expression> l = new ExpressionList<Expression>();
        for (Expression e : items) {
            l.add(e);
        }
        return l;
    }

    static Expression str(String s) {
        return new Literal(new TypedValue(DataType.STRING, s));
    }

    // SELECT s, n, c, a, 'x' FROM (SELECT 'abc' AS s, 42 AS n, c, * FROM <inner or t>)
    static String rewrite(Query inner) throws Exception {
        ExpressionList<Expression> items = list(new NamedColumn("s", str("abc")),
                new NamedColumn("n", new Literal(new TypedValue(DataType.NUMBER, "42"))), new ColumnRef("c"), new StarColumn());
        Query source = inner == null ? new Query(new TableReference("t"), items) : new Query(inner, items);
        Query q = new Query(source, list(new ColumnRef("s"), new ColumnRef("n"), new ColumnRef("c"), new ColumnRef("a"), str("x")));
        Query out = new ColumnFilterRule().rewrite(q);
        assertEquals(5, q.getColumns().size());
        String sql = ReplicationUtil.renderQuery(out);
        return sql.substring(0, sql.indexOf(" FROM"));
    }

    @Test
    void dropsConstantStrings() throws Exception {
        assertEquals("SELECT \"n\", \"c\", \"a\"", rewrite(new Query(new TableReference("t"), list(new ColumnRef("a")))));
    }

    @Test
    void keepsWhatDoesNotResolveToOneConstant() throws Exception {
        // the star over a table may hide another s: s stays
        assertEquals("SELECT \"s\", \"n\", \"c\", \"a\"", rewrite(null));
    }
}
