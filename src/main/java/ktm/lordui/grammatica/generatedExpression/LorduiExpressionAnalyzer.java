package ktm.lordui.grammatica.generatedExpression;

import net.percederberg.grammatica.parser.Analyzer;
import net.percederberg.grammatica.parser.Node;
import net.percederberg.grammatica.parser.ParseException;
import net.percederberg.grammatica.parser.Production;
import net.percederberg.grammatica.parser.Token;

/**
 * The syntax analyzer class. This class is used to process
 * productions during syntax analysis.
 */
abstract class LorduiExpressionAnalyzer extends Analyzer {

    /**
     * Called when entering a parse tree node.
     *
     * @param node             the node being entered
     * @throws ParseException if the node analysis discovered errors
     */
    protected void enter(Node node) throws ParseException {
        // The numeric IDs tie each case to one token or production and must stay equal to the IDs
        // carried by the parsed nodes. If the two sets drift apart, nodes are routed to the wrong
        // hook, or to none, with no error.
        switch (node.getId()) {
        // IDs 1001 through 1025 are tokens, so the cast to Token holds only while no production is
        // given an ID in this range. A production landing here would throw ClassCastException
        // rather than a ParseException.
        case 1001:
            // Enter hooks return void, so they can record state or throw ParseException but cannot
            // drop or replace the node. Only the matching exit hook can do that.
            enterWhitespace((Token) node);
            break;
        case 1002:
            enterBracketOpen((Token) node);
            break;
        case 1003:
            enterBracketClose((Token) node);
            break;
        case 1004:
            enterSquareBracketOpen((Token) node);
            break;
        case 1005:
            enterSquareBracketClose((Token) node);
            break;
        case 1006:
            enterComma((Token) node);
            break;
        case 1007:
            enterDot((Token) node);
            break;
        case 1008:
            enterLeftAngleBracket((Token) node);
            break;
        case 1009:
            enterRightAngleBracket((Token) node);
            break;
        case 1010:
            enterLeftAngleBracketEquals((Token) node);
            break;
        case 1011:
            enterRightAngleBracketEquals((Token) node);
            break;
        case 1012:
            enterEqual((Token) node);
            break;
        case 1013:
            enterDifferent((Token) node);
            break;
        case 1014:
            enterLogicalOr((Token) node);
            break;
        case 1015:
            enterLogicalAnd((Token) node);
            break;
        case 1016:
            enterPlus((Token) node);
            break;
        case 1017:
            enterMinus((Token) node);
            break;
        case 1018:
            enterMultiply((Token) node);
            break;
        case 1019:
            enterDivide((Token) node);
            break;
        case 1020:
            enterModulo((Token) node);
            break;
        case 1021:
            enterNegation((Token) node);
            break;
        case 1022:
            enterBooleanString((Token) node);
            break;
        case 1023:
            enterNumber((Token) node);
            break;
        case 1024:
            enterIdentifier((Token) node);
            break;
        case 1025:
            enterStringString((Token) node);
            break;
        // IDs 2001 through 2026 are productions. Keeping the two ranges apart is what lets a
        // single switch choose between the Token and Production casts from the ID alone.
        case 2001:
            // A production is entered before any of its children and exited after all of them have
            // passed through child. State set in an enter hook is therefore in place for every
            // hook beneath that node.
            enterProgram((Production) node);
            break;
        case 2002:
            enterExpression((Production) node);
            break;
        case 2003:
            enterBracketExpressionStart((Production) node);
            break;
        case 2004:
            enterPoint((Production) node);
            break;
        case 2005:
            enterRectangle((Production) node);
            break;
        case 2006:
            enterBracketExpression((Production) node);
            break;
        case 2007:
            enterFunctionArg((Production) node);
            break;
        case 2008:
            enterFunctionIdentifierEnding((Production) node);
            break;
        case 2009:
            enterListElement((Production) node);
            break;
        case 2010:
            enterList((Production) node);
            break;
        case 2011:
            enterIdentifierObject((Production) node);
            break;
        case 2012:
            enterIdentifierCall((Production) node);
            break;
        case 2013:
            enterObjectArgument((Production) node);
            break;
        case 2014:
            enterSingleSideOperationMinus((Production) node);
            break;
        case 2015:
            enterSingleSideOperationSign((Production) node);
            break;
        case 2016:
            enterAtomExpression((Production) node);
            break;
        case 2017:
            enterTwoSideOperationMinus((Production) node);
            break;
        case 2018:
            enterOperationSign((Production) node);
            break;
        case 2019:
            enterSep((Production) node);
            break;
        case 2020:
            enterPntRectBracketOpen((Production) node);
            break;
        case 2021:
            enterPntRectBracketClose((Production) node);
            break;
        case 2022:
            enterFunctionBracketOpen((Production) node);
            break;
        case 2023:
            enterFunctionBracketClose((Production) node);
            break;
        case 2024:
            enterListComma((Production) node);
            break;
        case 2025:
            enterFunctionComma((Production) node);
            break;
        case 2026:
            enterPointRectComma((Production) node);
            // The last enter case. Any later production ID is ignored here without error.
            break;
        }
    }

    /**
     * Called when exiting a parse tree node.
     *
     * @param node             the node being exited
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis discovered errors
     */
    protected Node exit(Node node) throws ParseException {
        // Each case returns its hook's result as it is, so a replacement node or null returned by
        // a subclass becomes what the parent's child hook receives in place of this node.
        switch (node.getId()) {
        // Tokens have only enter and exit hooks. They are leaves, so the child switch has no case
        // in the 1000 range.
        case 1001:
            return exitWhitespace((Token) node);
        case 1002:
            return exitBracketOpen((Token) node);
        case 1003:
            return exitBracketClose((Token) node);
        case 1004:
            return exitSquareBracketOpen((Token) node);
        case 1005:
            return exitSquareBracketClose((Token) node);
        case 1006:
            return exitComma((Token) node);
        case 1007:
            return exitDot((Token) node);
        case 1008:
            return exitLeftAngleBracket((Token) node);
        case 1009:
            return exitRightAngleBracket((Token) node);
        case 1010:
            return exitLeftAngleBracketEquals((Token) node);
        case 1011:
            return exitRightAngleBracketEquals((Token) node);
        case 1012:
            return exitEqual((Token) node);
        case 1013:
            return exitDifferent((Token) node);
        case 1014:
            return exitLogicalOr((Token) node);
        case 1015:
            return exitLogicalAnd((Token) node);
        case 1016:
            return exitPlus((Token) node);
        case 1017:
            return exitMinus((Token) node);
        case 1018:
            return exitMultiply((Token) node);
        case 1019:
            return exitDivide((Token) node);
        case 1020:
            return exitModulo((Token) node);
        case 1021:
            return exitNegation((Token) node);
        case 1022:
            return exitBooleanString((Token) node);
        case 1023:
            return exitNumber((Token) node);
        case 1024:
            return exitIdentifier((Token) node);
        case 1025:
            return exitStringString((Token) node);
        case 2001:
            return exitProgram((Production) node);
        case 2002:
            return exitExpression((Production) node);
        case 2003:
            return exitBracketExpressionStart((Production) node);
        case 2004:
            return exitPoint((Production) node);
        case 2005:
            return exitRectangle((Production) node);
        case 2006:
            return exitBracketExpression((Production) node);
        case 2007:
            return exitFunctionArg((Production) node);
        case 2008:
            return exitFunctionIdentifierEnding((Production) node);
        case 2009:
            return exitListElement((Production) node);
        case 2010:
            return exitList((Production) node);
        case 2011:
            return exitIdentifierObject((Production) node);
        case 2012:
            return exitIdentifierCall((Production) node);
        case 2013:
            return exitObjectArgument((Production) node);
        case 2014:
            return exitSingleSideOperationMinus((Production) node);
        case 2015:
            return exitSingleSideOperationSign((Production) node);
        case 2016:
            return exitAtomExpression((Production) node);
        case 2017:
            return exitTwoSideOperationMinus((Production) node);
        case 2018:
            return exitOperationSign((Production) node);
        case 2019:
            return exitSep((Production) node);
        case 2020:
            return exitPntRectBracketOpen((Production) node);
        case 2021:
            return exitPntRectBracketClose((Production) node);
        case 2022:
            return exitFunctionBracketOpen((Production) node);
        case 2023:
            return exitFunctionBracketClose((Production) node);
        case 2024:
            return exitListComma((Production) node);
        case 2025:
            return exitFunctionComma((Production) node);
        case 2026:
            // The last exit case. Any later production ID falls to the return below and stays in
            // the tree unchanged.
            return exitPointRectComma((Production) node);
        }
        // An ID with no case keeps the node unchanged, so unknown nodes stay in the tree rather
        // than vanishing. enter needs no such fallback because it returns nothing.
        return node;
    }

    /**
     * Called when adding a child to a parse tree node.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis discovered errors
     */
    protected void child(Production node, Node child) throws ParseException {
        // Only production IDs have cases here, because only a Production takes children. A
        // production ID with no case falls through silently and its child is never attached, so
        // the subtree is lost with no error.
        switch (node.getId()) {
        case 2001:
            childProgram(node, child);
            break;
        case 2002:
            childExpression(node, child);
            break;
        case 2003:
            childBracketExpressionStart(node, child);
            break;
        case 2004:
            childPoint(node, child);
            break;
        case 2005:
            childRectangle(node, child);
            break;
        case 2006:
            childBracketExpression(node, child);
            break;
        case 2007:
            childFunctionArg(node, child);
            break;
        case 2008:
            childFunctionIdentifierEnding(node, child);
            break;
        case 2009:
            childListElement(node, child);
            break;
        case 2010:
            childList(node, child);
            break;
        case 2011:
            childIdentifierObject(node, child);
            break;
        case 2012:
            childIdentifierCall(node, child);
            break;
        case 2013:
            childObjectArgument(node, child);
            break;
        case 2014:
            childSingleSideOperationMinus(node, child);
            break;
        case 2015:
            childSingleSideOperationSign(node, child);
            break;
        case 2016:
            childAtomExpression(node, child);
            break;
        case 2017:
            childTwoSideOperationMinus(node, child);
            break;
        case 2018:
            childOperationSign(node, child);
            break;
        case 2019:
            childSep(node, child);
            break;
        case 2020:
            childPntRectBracketOpen(node, child);
            break;
        case 2021:
            childPntRectBracketClose(node, child);
            break;
        case 2022:
            childFunctionBracketOpen(node, child);
            break;
        case 2023:
            childFunctionBracketClose(node, child);
            break;
        case 2024:
            childListComma(node, child);
            break;
        case 2025:
            childFunctionComma(node, child);
            break;
        case 2026:
            // PointRectComma at 2026 is the highest ID in all three switches. A production added
            // after it needs a case in enter, exit and child alike; without the child case its
            // children are dropped, and without the others it reaches only the defaults.
            childPointRectComma(node, child);
            break;
        }
    }

    /**
     * Called when entering a Whitespace token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterWhitespace(Token node) throws ParseException {
    }

    /**
     * Called when exiting a Whitespace token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitWhitespace(Token node) throws ParseException {
        // Returning the token keeps whitespace among the parent's children. A subclass returning
        // null here leaves every whitespace token out, and any code that reads children by
        // position must then expect the shorter list.
        return node;
    }

    /**
     * Called when entering a BracketOpen token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterBracketOpen(Token node) throws ParseException {
    }

    /**
     * Called when exiting a BracketOpen token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitBracketOpen(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a BracketClose token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterBracketClose(Token node) throws ParseException {
    }

    /**
     * Called when exiting a BracketClose token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitBracketClose(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a SquareBracketOpen token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterSquareBracketOpen(Token node) throws ParseException {
    }

    /**
     * Called when exiting a SquareBracketOpen token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitSquareBracketOpen(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a SquareBracketClose token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterSquareBracketClose(Token node) throws ParseException {
    }

    /**
     * Called when exiting a SquareBracketClose token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitSquareBracketClose(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a Comma token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterComma(Token node) throws ParseException {
    }

    /**
     * Called when exiting a Comma token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitComma(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a Dot token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterDot(Token node) throws ParseException {
    }

    /**
     * Called when exiting a Dot token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitDot(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a LeftAngleBracket token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterLeftAngleBracket(Token node) throws ParseException {
    }

    /**
     * Called when exiting a LeftAngleBracket token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitLeftAngleBracket(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a RightAngleBracket token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterRightAngleBracket(Token node) throws ParseException {
    }

    /**
     * Called when exiting a RightAngleBracket token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitRightAngleBracket(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a LeftAngleBracketEquals token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterLeftAngleBracketEquals(Token node) throws ParseException {
    }

    /**
     * Called when exiting a LeftAngleBracketEquals token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitLeftAngleBracketEquals(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a RightAngleBracketEquals token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterRightAngleBracketEquals(Token node) throws ParseException {
    }

    /**
     * Called when exiting a RightAngleBracketEquals token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitRightAngleBracketEquals(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a Equal token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterEqual(Token node) throws ParseException {
    }

    /**
     * Called when exiting a Equal token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitEqual(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a Different token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterDifferent(Token node) throws ParseException {
    }

    /**
     * Called when exiting a Different token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitDifferent(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a LogicalOr token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterLogicalOr(Token node) throws ParseException {
    }

    /**
     * Called when exiting a LogicalOr token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitLogicalOr(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a LogicalAnd token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterLogicalAnd(Token node) throws ParseException {
    }

    /**
     * Called when exiting a LogicalAnd token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitLogicalAnd(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a Plus token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterPlus(Token node) throws ParseException {
    }

    /**
     * Called when exiting a Plus token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitPlus(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a Minus token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterMinus(Token node) throws ParseException {
    }

    /**
     * Called when exiting a Minus token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitMinus(Token node) throws ParseException {
        // The Minus token is routed here whichever production contains it. Returning null would
        // remove the sign from both minus productions at once.
        return node;
    }

    /**
     * Called when entering a Multiply token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterMultiply(Token node) throws ParseException {
    }

    /**
     * Called when exiting a Multiply token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitMultiply(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a Divide token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterDivide(Token node) throws ParseException {
    }

    /**
     * Called when exiting a Divide token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitDivide(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a Modulo token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterModulo(Token node) throws ParseException {
    }

    /**
     * Called when exiting a Modulo token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitModulo(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a Negation token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterNegation(Token node) throws ParseException {
    }

    /**
     * Called when exiting a Negation token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitNegation(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a BooleanString token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterBooleanString(Token node) throws ParseException {
    }

    /**
     * Called when exiting a BooleanString token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitBooleanString(Token node) throws ParseException {
        // Boolean text is passed up as a plain token, not converted to a boolean. Consumers must
        // compare the token text themselves.
        return node;
    }

    /**
     * Called when entering a Number token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterNumber(Token node) throws ParseException {
    }

    /**
     * Called when exiting a Number token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitNumber(Token node) throws ParseException {
        // The token is passed up unchanged, so its text still has to be converted by whatever
        // reads the tree. Nothing here parses, range-checks or rejects the number.
        return node;
    }

    /**
     * Called when entering a Identifier token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterIdentifier(Token node) throws ParseException {
    }

    /**
     * Called when exiting a Identifier token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitIdentifier(Token node) throws ParseException {
        return node;
    }

    /**
     * Called when entering a StringString token.
     *
     * @param node             the token
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterStringString(Token node) throws ParseException {
    }

    /**
     * Called when exiting a StringString token.
     *
     * @param node             the token
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitStringString(Token node) throws ParseException {
        // The string token reaches the parent with its text exactly as matched. Nothing here
        // strips delimiters or resolves escapes.
        return node;
    }

    /**
     * Called when entering a Program production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterProgram(Production node) throws ParseException {
    }

    /**
     * Called when exiting a Program production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitProgram(Production node) throws ParseException {
        // Whatever is returned here stands in for the whole Program node, so a replacement or null
        // affects everything beneath it.
        return node;
    }

    /**
     * Called when adding a child to a Program production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childProgram(Production node, Node child)
        throws ParseException {

        // This hook alone decides whether a child is kept. An override that skips addChild removes
        // that subtree from the Program node, and children are attached in the order the hook is
        // called.
        node.addChild(child);
    }

    /**
     * Called when entering a Expression production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterExpression(Production node) throws ParseException {
    }

    /**
     * Called when exiting a Expression production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitExpression(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a Expression production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childExpression(Production node, Node child)
        throws ParseException {

        // An override that inspects child has to allow for null, which an exit hook may return.
        // This default does no check and forwards the value to addChild as it is.
        node.addChild(child);
    }

    /**
     * Called when entering a BracketExpressionStart production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterBracketExpressionStart(Production node) throws ParseException {
    }

    /**
     * Called when exiting a BracketExpressionStart production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitBracketExpressionStart(Production node) throws ParseException {
        // BracketExpressionStart has its own ID, 2003, apart from BracketExpression, 2006, so the
        // two reach different hooks even where their text looks alike.
        return node;
    }

    /**
     * Called when adding a child to a BracketExpressionStart production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childBracketExpressionStart(Production node, Node child)
        throws ParseException {

        node.addChild(child);
    }

    /**
     * Called when entering a Point production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterPoint(Production node) throws ParseException {
    }

    /**
     * Called when exiting a Point production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitPoint(Production node) throws ParseException {
        // Point and Rectangle have separate IDs, 2004 and 2005, so each can build its own result
        // here. Returning the production keeps its raw children for later reading.
        return node;
    }

    /**
     * Called when adding a child to a Point production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childPoint(Production node, Node child)
        throws ParseException {

        node.addChild(child);
    }

    /**
     * Called when entering a Rectangle production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterRectangle(Production node) throws ParseException {
    }

    /**
     * Called when exiting a Rectangle production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitRectangle(Production node) throws ParseException {
        // Returning null here would drop the whole Rectangle from its parent along with all its
        // children.
        return node;
    }

    /**
     * Called when adding a child to a Rectangle production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childRectangle(Production node, Node child)
        throws ParseException {

        node.addChild(child);
    }

    /**
     * Called when entering a BracketExpression production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterBracketExpression(Production node) throws ParseException {
    }

    /**
     * Called when exiting a BracketExpression production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitBracketExpression(Production node) throws ParseException {
        // The bracketed production is kept as its own node. Unwrapping it by returning its inner
        // child instead would change the parent's child list.
        return node;
    }

    /**
     * Called when adding a child to a BracketExpression production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childBracketExpression(Production node, Node child)
        throws ParseException {

        node.addChild(child);
    }

    /**
     * Called when entering a FunctionArg production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterFunctionArg(Production node) throws ParseException {
    }

    /**
     * Called when exiting a FunctionArg production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitFunctionArg(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a FunctionArg production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childFunctionArg(Production node, Node child)
        throws ParseException {

        // Arguments are attached one at a time as each finishes. An override counting arguments
        // sees them in source order.
        node.addChild(child);
    }

    /**
     * Called when entering a FunctionIdentifierEnding production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterFunctionIdentifierEnding(Production node) throws ParseException {
    }

    /**
     * Called when exiting a FunctionIdentifierEnding production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitFunctionIdentifierEnding(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a FunctionIdentifierEnding production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childFunctionIdentifierEnding(Production node, Node child)
        throws ParseException {

        node.addChild(child);
    }

    /**
     * Called when entering a ListElement production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterListElement(Production node) throws ParseException {
    }

    /**
     * Called when exiting a ListElement production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitListElement(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a ListElement production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childListElement(Production node, Node child)
        throws ParseException {

        // Each ListElement keeps all its children. An override that builds a single value per
        // element should still call addChild if later code walks this subtree.
        node.addChild(child);
    }

    /**
     * Called when entering a List production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterList(Production node) throws ParseException {
    }

    /**
     * Called when exiting a List production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitList(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a List production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childList(Production node, Node child)
        throws ParseException {

        // Every child reaching this hook is kept, with no filtering by type, so the List node's
        // children are exactly what the grammar produced, in arrival order.
        node.addChild(child);
    }

    /**
     * Called when entering a IdentifierObject production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterIdentifierObject(Production node) throws ParseException {
    }

    /**
     * Called when exiting a IdentifierObject production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitIdentifierObject(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a IdentifierObject production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childIdentifierObject(Production node, Node child)
        throws ParseException {

        node.addChild(child);
    }

    /**
     * Called when entering a IdentifierCall production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterIdentifierCall(Production node) throws ParseException {
    }

    /**
     * Called when exiting a IdentifierCall production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitIdentifierCall(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a IdentifierCall production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childIdentifierCall(Production node, Node child)
        throws ParseException {

        // IdentifierCall keeps every child, including bracket and comma productions, so a reader
        // of its children must step over those to reach the arguments.
        node.addChild(child);
    }

    /**
     * Called when entering a ObjectArgument production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterObjectArgument(Production node) throws ParseException {
    }

    /**
     * Called when exiting a ObjectArgument production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitObjectArgument(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a ObjectArgument production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childObjectArgument(Production node, Node child)
        throws ParseException {

        // ObjectArgument children are kept without checks. Validating them means overriding this
        // hook or the matching exit hook.
        node.addChild(child);
    }

    /**
     * Called when entering a SingleSideOperationMinus production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterSingleSideOperationMinus(Production node) throws ParseException {
    }

    /**
     * Called when exiting a SingleSideOperationMinus production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitSingleSideOperationMinus(Production node) throws ParseException {
        // The two minus productions, SingleSideOperationMinus and TwoSideOperationMinus, have
        // separate IDs, 2014 and 2017. Code that has to tell them apart belongs in these hooks,
        // because exitMinus receives only the bare Minus token.
        return node;
    }

    /**
     * Called when adding a child to a SingleSideOperationMinus production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childSingleSideOperationMinus(Production node, Node child)
        throws ParseException {

        node.addChild(child);
    }

    /**
     * Called when entering a SingleSideOperationSign production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterSingleSideOperationSign(Production node) throws ParseException {
    }

    /**
     * Called when exiting a SingleSideOperationSign production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitSingleSideOperationSign(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a SingleSideOperationSign production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childSingleSideOperationSign(Production node, Node child)
        throws ParseException {

        node.addChild(child);
    }

    /**
     * Called when entering a AtomExpression production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterAtomExpression(Production node) throws ParseException {
    }

    /**
     * Called when exiting a AtomExpression production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitAtomExpression(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a AtomExpression production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childAtomExpression(Production node, Node child)
        throws ParseException {

        // AtomExpression is kept even when it wraps a single child, so the tree has one extra
        // level per atom unless an exit override returns the inner node.
        node.addChild(child);
    }

    /**
     * Called when entering a TwoSideOperationMinus production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterTwoSideOperationMinus(Production node) throws ParseException {
    }

    /**
     * Called when exiting a TwoSideOperationMinus production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitTwoSideOperationMinus(Production node) throws ParseException {
        // Kept apart from exitSingleSideOperationMinus through its own ID. Merging the handling of
        // the two would need a check on the node's ID or children.
        return node;
    }

    /**
     * Called when adding a child to a TwoSideOperationMinus production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childTwoSideOperationMinus(Production node, Node child)
        throws ParseException {

        node.addChild(child);
    }

    /**
     * Called when entering a OperationSign production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterOperationSign(Production node) throws ParseException {
    }

    /**
     * Called when exiting a OperationSign production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitOperationSign(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a OperationSign production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childOperationSign(Production node, Node child)
        throws ParseException {

        // The operator production is kept as a node, so its token must be read from its children
        // and not from the node itself.
        node.addChild(child);
    }

    /**
     * Called when entering a Sep production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterSep(Production node) throws ParseException {
    }

    /**
     * Called when exiting a Sep production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitSep(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a Sep production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childSep(Production node, Node child)
        throws ParseException {

        // Sep children are kept like any other. Returning null from exitSep would remove
        // separators from every production that contains one.
        node.addChild(child);
    }

    /**
     * Called when entering a PntRectBracketOpen production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterPntRectBracketOpen(Production node) throws ParseException {
    }

    /**
     * Called when exiting a PntRectBracketOpen production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitPntRectBracketOpen(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a PntRectBracketOpen production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childPntRectBracketOpen(Production node, Node child)
        throws ParseException {

        // The bracket-open production for points and rectangles has its own ID, 2020, apart from
        // FunctionBracketOpen at 2022, so overrides on one never fire for the other.
        node.addChild(child);
    }

    /**
     * Called when entering a PntRectBracketClose production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterPntRectBracketClose(Production node) throws ParseException {
    }

    /**
     * Called when exiting a PntRectBracketClose production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitPntRectBracketClose(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a PntRectBracketClose production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childPntRectBracketClose(Production node, Node child)
        throws ParseException {

        node.addChild(child);
    }

    /**
     * Called when entering a FunctionBracketOpen production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterFunctionBracketOpen(Production node) throws ParseException {
    }

    /**
     * Called when exiting a FunctionBracketOpen production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitFunctionBracketOpen(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a FunctionBracketOpen production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childFunctionBracketOpen(Production node, Node child)
        throws ParseException {

        node.addChild(child);
    }

    /**
     * Called when entering a FunctionBracketClose production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterFunctionBracketClose(Production node) throws ParseException {
    }

    /**
     * Called when exiting a FunctionBracketClose production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitFunctionBracketClose(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a FunctionBracketClose production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childFunctionBracketClose(Production node, Node child)
        throws ParseException {

        node.addChild(child);
    }

    /**
     * Called when entering a ListComma production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterListComma(Production node) throws ParseException {
    }

    /**
     * Called when exiting a ListComma production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitListComma(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a ListComma production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childListComma(Production node, Node child)
        throws ParseException {

        node.addChild(child);
    }

    /**
     * Called when entering a FunctionComma production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterFunctionComma(Production node) throws ParseException {
    }

    /**
     * Called when exiting a FunctionComma production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitFunctionComma(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a FunctionComma production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childFunctionComma(Production node, Node child)
        throws ParseException {

        // FunctionComma at 2025 and ListComma at 2024 are separate productions, so each separator
        // kind can be dropped or kept independently.
        node.addChild(child);
    }

    /**
     * Called when entering a PointRectComma production.
     *
     * @param node             the production node
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void enterPointRectComma(Production node) throws ParseException {
    }

    /**
     * Called when exiting a PointRectComma production.
     *
     * @param node             the production node
     * @return the node to add to the parent, or
     *             null if no parent node should be created
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected Node exitPointRectComma(Production node) throws ParseException {
        return node;
    }

    /**
     * Called when adding a child to a PointRectComma production.
     *
     * @param node             the parent node
     * @param child            the child node, or null
     * @throws ParseException if the node analysis
     *             discovered errors
     */
    protected void childPointRectComma(Production node, Node child)
        throws ParseException {

        // The child is attached as it is. An override that replaces or drops it changes only
        // PointRectComma nodes.
        node.addChild(child);
    }

}
