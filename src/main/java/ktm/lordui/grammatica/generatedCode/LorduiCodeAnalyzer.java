/*
 * Routes the Grammatica parser's tree-building callbacks to a separate set of hook methods for
 * each kind of node, chosen by the node's numeric id. For each node the framework calls enter when
 * it starts, child each time a finished child is attached to a production, and exit when the node
 * is complete. Each of the three dispatch switches casts the node to Token for ids 1001–1032 or to
 * Production for ids 2001–2044, then forwards it to the one matching hook. Every hook here is a
 * pass-through default: enter hooks do nothing, exit hooks return their argument, and child hooks
 * attach the child to its parent. A subclass overrides only the hooks it needs. Nothing is stored
 * between calls, so any state a subclass builds lives in its own fields.
 */
package ktm.lordui.grammatica.generatedCode;

import net.percederberg.grammatica.parser.Analyzer;
import net.percederberg.grammatica.parser.Node;
import net.percederberg.grammatica.parser.ParseException;
import net.percederberg.grammatica.parser.Production;
import net.percederberg.grammatica.parser.Token;

/**
 * The class is abstract but declares no abstract method, so a subclass may override any number of
 * hooks, including none. It is package-private, so its subclasses must live in this package. Each
 * id maps to exactly one hook in each switch, so overriding a hook affects only nodes with that
 * id.
 */
abstract class LorduiCodeAnalyzer extends Analyzer {
    /**
     * Called when a node is entered, before any of its children are handled. The casts assume that
     * every id in the 1000 block belongs to a Token and every id in the 2000 block to a
     * Production. A node whose id falls in the wrong block would fail here with a
     * ClassCastException. An id that matches no case falls out of the switch and is ignored
     * without error.
     */
    protected void enter(Node n) throws ParseException {
        switch (n.getId()) {
        // Token cases come first. Each case casts, calls one hook and returns at once, so exactly
        // one hook runs per node and no case falls through into the next.
        case 1001:
          this.enterWhitespace((Token)n);
          return;
        case 1002:
          this.enterBracketOpen((Token)n);
          return;
        case 1003:
          this.enterBracketClose((Token)n);
          return;
        case 1004:
          this.enterSquareBracketOpen((Token)n);
          return;
        case 1005:
          this.enterSquareBracketClose((Token)n);
          return;
        case 1006:
          this.enterCurlyBracketOpen((Token)n);
          return;
        case 1007:
          this.enterCurlyBracketClose((Token)n);
          return;
        case 1008:
          this.enterComma((Token)n);
          return;
        case 1009:
          this.enterDot((Token)n);
          return;
        case 1010:
          this.enterLeftAngleBracket((Token)n);
          return;
        case 1011:
          this.enterRightAngleBracket((Token)n);
          return;
        case 1012:
          this.enterLeftAngleBracketEquals((Token)n);
          return;
        case 1013:
          this.enterRightAngleBracketEquals((Token)n);
          return;
        case 1014:
          this.enterEqual((Token)n);
          return;
        case 1015:
          this.enterDifferent((Token)n);
          return;
        case 1016:
          this.enterLogicalOr((Token)n);
          return;
        case 1017:
          this.enterLogicalAnd((Token)n);
          return;
        case 1018:
          this.enterPlus((Token)n);
          return;
        case 1019:
          this.enterMinus((Token)n);
          return;
        case 1020:
          this.enterMultiply((Token)n);
          return;
        case 1021:
          this.enterDivide((Token)n);
          return;
        case 1022:
          this.enterModulo((Token)n);
          return;
        case 1023:
          this.enterNegation((Token)n);
          return;
        case 1024:
          this.enterSemicolon((Token)n);
          return;
        case 1025:
          this.enterColon((Token)n);
          return;
        case 1026:
          this.enterBooleanString((Token)n);
          return;
        case 1027:
          this.enterProcedureString((Token)n);
          return;
        case 1028:
          this.enterFunctionString((Token)n);
          return;
        case 1029:
          this.enterNumber((Token)n);
          return;
        case 1030:
          this.enterIdentifier((Token)n);
          return;
        case 1031:
          this.enterText((Token)n);
          return;
        case 1032:
          this.enterStringString((Token)n);
          return;
        // Production ids start here and run without gaps to 2044. From this case on, the node is
        // cast to Production rather than Token, and the hook names match those used in exit and
        // child.
        case 2001:
          this.enterProgram((Production)n);
          return;
        case 2002:
          this.enterFunctionExpression((Production)n);
          return;
        case 2003:
          this.enterSingleFunctionExpression((Production)n);
          return;
        case 2004:
          this.enterFunctionName((Production)n);
          return;
        case 2005:
          this.enterFunctionDefinitionArguments((Production)n);
          return;
        case 2006:
          this.enterFunctionDefinitionArgType((Production)n);
          return;
        case 2007:
          this.enterFunctionDefinitionArgName((Production)n);
          return;
        case 2008:
          this.enterFunctionRetType((Production)n);
          return;
        case 2009:
          this.enterFunctionNameElement((Production)n);
          return;
        case 2010:
          this.enterFunctionBodyItems((Production)n);
          return;
        case 2011:
          this.enterFunctionBodySingleItem((Production)n);
          return;
        case 2012:
          this.enterFunctionBodyProperty((Production)n);
          return;
        case 2013:
          this.enterFunctionBodyPropertyValue((Production)n);
          return;
        case 2014:
          this.enterFunctionBodyDataElement((Production)n);
          return;
        case 2015:
          this.enterCommandOptions((Production)n);
          return;
        case 2016:
          this.enterCommandOptionName((Production)n);
          return;
        case 2017:
          this.enterCommandOptionValue((Production)n);
          return;
        case 2018:
          this.enterCommandOptionValueSuprocedure((Production)n);
          return;
        case 2019:
          this.enterWholeExpression((Production)n);
          return;
        case 2020:
          this.enterExpression((Production)n);
          return;
        case 2021:
          this.enterBracketExpressionStart((Production)n);
          return;
        case 2022:
          this.enterPoint((Production)n);
          return;
        case 2023:
          this.enterRectangle((Production)n);
          return;
        case 2024:
          this.enterBracketExpression((Production)n);
          return;
        case 2025:
          this.enterFunctionArg((Production)n);
          return;
        case 2026:
          this.enterFunctionIdentifierEnding((Production)n);
          return;
        case 2027:
          this.enterListElement((Production)n);
          return;
        case 2028:
          this.enterList((Production)n);
          return;
        case 2029:
          this.enterIdentifierObject((Production)n);
          return;
        case 2030:
          this.enterIdentifierCall((Production)n);
          return;
        case 2031:
          this.enterObjectArgument((Production)n);
          return;
        case 2032:
          this.enterSingleSideOperationMinus((Production)n);
          return;
        case 2033:
          this.enterSingleSideOperationSign((Production)n);
          return;
        case 2034:
          this.enterAtomExpression((Production)n);
          return;
        case 2035:
          this.enterTwoSideOperationMinus((Production)n);
          return;
        case 2036:
          this.enterOperationSign((Production)n);
          return;
        case 2037:
          this.enterPntRectBracketOpen((Production)n);
          return;
        case 2038:
          this.enterPntRectBracketClose((Production)n);
          return;
        case 2039:
          this.enterFunctionBracketOpen((Production)n);
          return;
        case 2040:
          this.enterFunctionBracketClose((Production)n);
          return;
        case 2041:
          this.enterListComma((Production)n);
          return;
        case 2042:
          this.enterFunctionComma((Production)n);
          return;
        case 2043:
          this.enterPointRectComma((Production)n);
          return;
        case 2044:
          this.enterSep((Production)n);
          // Last production case. Adding a production to the grammar means adding a case here, in
          // exit and in child. Without those cases its hooks are never reached through this
          // dispatcher.
          return;
        }
      }

      /**
       * Called once a node and all its children are finished. Whatever the hook returns is passed
       * back to the framework as the node to keep in the tree. Returning a different Node replaces
       * this one in its parent. In Grammatica, returning null leaves the node out of the tree.
       */
      protected Node exit(Node n) throws ParseException {
        switch (n.getId()) {
        // Token exit cases. With the defaults below, each hook returns the same Token it was
        // given. For example, an id-1029 node goes to exitNumber and comes back unchanged.
        case 1001:
          return this.exitWhitespace((Token)n);
        case 1002:
          return this.exitBracketOpen((Token)n);
        case 1003:
          return this.exitBracketClose((Token)n);
        case 1004:
          return this.exitSquareBracketOpen((Token)n);
        case 1005:
          return this.exitSquareBracketClose((Token)n);
        case 1006:
          return this.exitCurlyBracketOpen((Token)n);
        case 1007:
          return this.exitCurlyBracketClose((Token)n);
        case 1008:
          return this.exitComma((Token)n);
        case 1009:
          return this.exitDot((Token)n);
        case 1010:
          return this.exitLeftAngleBracket((Token)n);
        case 1011:
          return this.exitRightAngleBracket((Token)n);
        case 1012:
          return this.exitLeftAngleBracketEquals((Token)n);
        case 1013:
          return this.exitRightAngleBracketEquals((Token)n);
        case 1014:
          return this.exitEqual((Token)n);
        case 1015:
          return this.exitDifferent((Token)n);
        case 1016:
          return this.exitLogicalOr((Token)n);
        case 1017:
          return this.exitLogicalAnd((Token)n);
        case 1018:
          return this.exitPlus((Token)n);
        case 1019:
          return this.exitMinus((Token)n);
        case 1020:
          return this.exitMultiply((Token)n);
        case 1021:
          return this.exitDivide((Token)n);
        case 1022:
          return this.exitModulo((Token)n);
        case 1023:
          return this.exitNegation((Token)n);
        case 1024:
          return this.exitSemicolon((Token)n);
        case 1025:
          return this.exitColon((Token)n);
        case 1026:
          return this.exitBooleanString((Token)n);
        case 1027:
          return this.exitProcedureString((Token)n);
        case 1028:
          return this.exitFunctionString((Token)n);
        case 1029:
          return this.exitNumber((Token)n);
        case 1030:
          return this.exitIdentifier((Token)n);
        case 1031:
          return this.exitText((Token)n);
        case 1032:
          return this.exitStringString((Token)n);
        // Production exit cases pair ids with hooks the same way enter does. An override of enterX
        // and exitX therefore sees the same kind of node in both calls.
        case 2001:
          return this.exitProgram((Production)n);
        case 2002:
          return this.exitFunctionExpression((Production)n);
        case 2003:
          return this.exitSingleFunctionExpression((Production)n);
        case 2004:
          return this.exitFunctionName((Production)n);
        case 2005:
          return this.exitFunctionDefinitionArguments((Production)n);
        case 2006:
          return this.exitFunctionDefinitionArgType((Production)n);
        case 2007:
          return this.exitFunctionDefinitionArgName((Production)n);
        case 2008:
          return this.exitFunctionRetType((Production)n);
        case 2009:
          return this.exitFunctionNameElement((Production)n);
        case 2010:
          return this.exitFunctionBodyItems((Production)n);
        case 2011:
          return this.exitFunctionBodySingleItem((Production)n);
        case 2012:
          return this.exitFunctionBodyProperty((Production)n);
        case 2013:
          return this.exitFunctionBodyPropertyValue((Production)n);
        case 2014:
          return this.exitFunctionBodyDataElement((Production)n);
        case 2015:
          return this.exitCommandOptions((Production)n);
        case 2016:
          return this.exitCommandOptionName((Production)n);
        case 2017:
          return this.exitCommandOptionValue((Production)n);
        case 2018:
          return this.exitCommandOptionValueSuprocedure((Production)n);
        case 2019:
          return this.exitWholeExpression((Production)n);
        case 2020:
          return this.exitExpression((Production)n);
        case 2021:
          return this.exitBracketExpressionStart((Production)n);
        case 2022:
          return this.exitPoint((Production)n);
        case 2023:
          return this.exitRectangle((Production)n);
        case 2024:
          return this.exitBracketExpression((Production)n);
        case 2025:
          return this.exitFunctionArg((Production)n);
        case 2026:
          return this.exitFunctionIdentifierEnding((Production)n);
        case 2027:
          return this.exitListElement((Production)n);
        case 2028:
          return this.exitList((Production)n);
        case 2029:
          return this.exitIdentifierObject((Production)n);
        case 2030:
          return this.exitIdentifierCall((Production)n);
        case 2031:
          return this.exitObjectArgument((Production)n);
        case 2032:
          return this.exitSingleSideOperationMinus((Production)n);
        case 2033:
          return this.exitSingleSideOperationSign((Production)n);
        case 2034:
          return this.exitAtomExpression((Production)n);
        case 2035:
          return this.exitTwoSideOperationMinus((Production)n);
        case 2036:
          return this.exitOperationSign((Production)n);
        case 2037:
          return this.exitPntRectBracketOpen((Production)n);
        case 2038:
          return this.exitPntRectBracketClose((Production)n);
        case 2039:
          return this.exitFunctionBracketOpen((Production)n);
        case 2040:
          return this.exitFunctionBracketClose((Production)n);
        case 2041:
          return this.exitListComma((Production)n);
        case 2042:
          return this.exitFunctionComma((Production)n);
        case 2043:
          return this.exitPointRectComma((Production)n);
        case 2044:
          return this.exitSep((Production)n);
        }

        // An id outside both blocks is returned as it is, which matches the default hooks. Such a
        // node is kept in the tree, neither replaced nor dropped.
        return n;
      }

      /**
       * Called with the parent production and one child that has already been through its own exit
       * hook. The switch tests the parent's id, not the child's, which is why only production ids
       * appear here. The child itself may be a Token or a Production. If the parent's id is
       * outside 2001–2044, no case matches and the child is never attached.
       */
      protected void child(Production node, Node child) throws ParseException {
        switch (node.getId()) {
        // For example, when a finished child arrives for a parent with id 2001, childProgram runs
        // and adds the child to that parent. The children therefore end up in the order the
        // framework hands them over.
        case 2001:
          this.childProgram(node, child);
          return;
        case 2002:
          this.childFunctionExpression(node, child);
          return;
        case 2003:
          this.childSingleFunctionExpression(node, child);
          return;
        case 2004:
          this.childFunctionName(node, child);
          return;
        case 2005:
          this.childFunctionDefinitionArguments(node, child);
          return;
        case 2006:
          this.childFunctionDefinitionArgType(node, child);
          return;
        case 2007:
          this.childFunctionDefinitionArgName(node, child);
          return;
        case 2008:
          this.childFunctionRetType(node, child);
          return;
        case 2009:
          this.childFunctionNameElement(node, child);
          return;
        case 2010:
          this.childFunctionBodyItems(node, child);
          return;
        case 2011:
          this.childFunctionBodySingleItem(node, child);
          return;
        case 2012:
          this.childFunctionBodyProperty(node, child);
          return;
        case 2013:
          this.childFunctionBodyPropertyValue(node, child);
          return;
        case 2014:
          this.childFunctionBodyDataElement(node, child);
          return;
        case 2015:
          this.childCommandOptions(node, child);
          return;
        case 2016:
          this.childCommandOptionName(node, child);
          return;
        case 2017:
          this.childCommandOptionValue(node, child);
          return;
        case 2018:
          this.childCommandOptionValueSuprocedure(node, child);
          return;
        case 2019:
          this.childWholeExpression(node, child);
          return;
        case 2020:
          this.childExpression(node, child);
          return;
        case 2021:
          this.childBracketExpressionStart(node, child);
          return;
        case 2022:
          this.childPoint(node, child);
          return;
        case 2023:
          this.childRectangle(node, child);
          return;
        case 2024:
          this.childBracketExpression(node, child);
          return;
        case 2025:
          this.childFunctionArg(node, child);
          return;
        case 2026:
          this.childFunctionIdentifierEnding(node, child);
          return;
        case 2027:
          this.childListElement(node, child);
          return;
        case 2028:
          this.childList(node, child);
          return;
        case 2029:
          this.childIdentifierObject(node, child);
          return;
        case 2030:
          this.childIdentifierCall(node, child);
          return;
        case 2031:
          this.childObjectArgument(node, child);
          return;
        case 2032:
          this.childSingleSideOperationMinus(node, child);
          return;
        case 2033:
          this.childSingleSideOperationSign(node, child);
          return;
        case 2034:
          this.childAtomExpression(node, child);
          return;
        case 2035:
          this.childTwoSideOperationMinus(node, child);
          return;
        case 2036:
          this.childOperationSign(node, child);
          return;
        case 2037:
          this.childPntRectBracketOpen(node, child);
          return;
        case 2038:
          this.childPntRectBracketClose(node, child);
          return;
        case 2039:
          this.childFunctionBracketOpen(node, child);
          return;
        case 2040:
          this.childFunctionBracketClose(node, child);
          return;
        case 2041:
          this.childListComma(node, child);
          return;
        case 2042:
          this.childFunctionComma(node, child);
          return;
        case 2043:
          this.childPointRectComma(node, child);
          return;
        // The ids in this switch match the production ids in enter and exit one for one. Any id
        // missing here means a parent of that kind keeps no children.
        case 2044:
          this.childSep(node, child);
          return;
        }
      }

      /**
       * Token hooks come as an enter/exit pair with no child hook, because a token is a leaf and
       * never acts as a parent. Tokens reach productions only as the child argument of a
       * production's child hook.
       */
      protected void enterWhitespace(Token node) throws ParseException {
      }

      /**
       * Returning node keeps the token in its parent production. A subclass that wants whitespace
       * out of the tree can return null here instead, and nothing else in this class needs to
       * change.
       */
      protected Node exitWhitespace(Token node) throws ParseException {
        return node;
      }

      /**
       * For a given token, enter always runs before exit. Nothing happens between the two calls,
       * since a token has no children to process.
       */
      protected void enterBracketOpen(Token node) throws ParseException {
      }

      /**
       * The hooks declare ParseException so that an override can stop the analysis by throwing it.
       * The default bodies never throw.
       */
      protected Node exitBracketOpen(Token node) throws ParseException {
        return node;
      }

      protected void enterBracketClose(Token node) throws ParseException {
      }

      protected Node exitBracketClose(Token node) throws ParseException {
        return node;
      }

      protected void enterSquareBracketOpen(Token node) throws ParseException {
      }

      protected Node exitSquareBracketOpen(Token node) throws ParseException {
        return node;
      }

      /**
       * Like every empty enter hook here, this one exists only to be overridden. Calling it has no
       * effect and leaves the node untouched.
       */
      protected void enterSquareBracketClose(Token node) throws ParseException {
      }

      protected Node exitSquareBracketClose(Token node) throws ParseException {
        return node;
      }

      protected void enterCurlyBracketOpen(Token node) throws ParseException {
      }

      protected Node exitCurlyBracketOpen(Token node) throws ParseException {
        return node;
      }

      protected void enterCurlyBracketClose(Token node) throws ParseException {
      }

      protected Node exitCurlyBracketClose(Token node) throws ParseException {
        return node;
      }

      /**
       * Every comma token reaches this same hook wherever it appears. The node passed in is the
       * only way to tell one occurrence from another.
       */
      protected void enterComma(Token node) throws ParseException {
      }

      /**
       * An override may return a different Node, such as a new Token or Production, to take this
       * token's place. The parent's child hook then receives the replacement instead of the
       * original.
       */
      protected Node exitComma(Token node) throws ParseException {
        return node;
      }

      protected void enterDot(Token node) throws ParseException {
      }

      protected Node exitDot(Token node) throws ParseException {
        return node;
      }

      protected void enterLeftAngleBracket(Token node) throws ParseException {
      }

      protected Node exitLeftAngleBracket(Token node) throws ParseException {
        return node;
      }

      protected void enterRightAngleBracket(Token node) throws ParseException {
      }

      protected Node exitRightAngleBracket(Token node) throws ParseException {
        return node;
      }

      protected void enterLeftAngleBracketEquals(Token node) throws ParseException {
      }

      protected Node exitLeftAngleBracketEquals(Token node) throws ParseException {
        return node;
      }

      protected void enterRightAngleBracketEquals(Token node) throws ParseException {
      }

      protected Node exitRightAngleBracketEquals(Token node) throws ParseException {
        return node;
      }

      /**
       * The comparison and logical operator tokens each have their own id, so their hooks can be
       * overridden one at a time.
       */
      protected void enterEqual(Token node) throws ParseException {
      }

      protected Node exitEqual(Token node) throws ParseException {
        return node;
      }

      protected void enterDifferent(Token node) throws ParseException {
      }

      protected Node exitDifferent(Token node) throws ParseException {
        return node;
      }

      protected void enterLogicalOr(Token node) throws ParseException {
      }

      protected Node exitLogicalOr(Token node) throws ParseException {
        return node;
      }

      protected void enterLogicalAnd(Token node) throws ParseException {
      }

      protected Node exitLogicalAnd(Token node) throws ParseException {
        return node;
      }

      /**
       * The arithmetic operator tokens from id 1018 to 1022 each get their own hook pair.
       */
      protected void enterPlus(Token node) throws ParseException {
      }

      protected Node exitPlus(Token node) throws ParseException {
        return node;
      }

      /**
       * The minus token has its own id, separate from the SingleSideOperationMinus and
       * TwoSideOperationMinus productions. An override here sees every minus token, whichever of
       * those productions later receives it as a child.
       */
      protected void enterMinus(Token node) throws ParseException {
      }

      protected Node exitMinus(Token node) throws ParseException {
        return node;
      }

      protected void enterMultiply(Token node) throws ParseException {
      }

      protected Node exitMultiply(Token node) throws ParseException {
        return node;
      }

      protected void enterDivide(Token node) throws ParseException {
      }

      protected Node exitDivide(Token node) throws ParseException {
        return node;
      }

      protected void enterModulo(Token node) throws ParseException {
      }

      protected Node exitModulo(Token node) throws ParseException {
        return node;
      }

      protected void enterNegation(Token node) throws ParseException {
      }

      protected Node exitNegation(Token node) throws ParseException {
        return node;
      }

      protected void enterSemicolon(Token node) throws ParseException {
      }

      protected Node exitSemicolon(Token node) throws ParseException {
        return node;
      }

      protected void enterColon(Token node) throws ParseException {
      }

      protected Node exitColon(Token node) throws ParseException {
        return node;
      }

      /**
       * Keyword-like tokens such as this one get their own ids and hooks, separate from the
       * general identifier token at id 1030. A subclass can therefore react to each one directly.
       */
      protected void enterBooleanString(Token node) throws ParseException {
      }

      protected Node exitBooleanString(Token node) throws ParseException {
        return node;
      }

      protected void enterProcedureString(Token node) throws ParseException {
      }

      protected Node exitProcedureString(Token node) throws ParseException {
        return node;
      }

      protected void enterFunctionString(Token node) throws ParseException {
      }

      protected Node exitFunctionString(Token node) throws ParseException {
        return node;
      }

      /**
       * Only the token is available here. A subclass that needs the matched characters can read
       * them from the Token with getImage(), because the text is not converted to a number
       * anywhere in this class.
       */
      protected void enterNumber(Token node) throws ParseException {
      }

      protected Node exitNumber(Token node) throws ParseException {
        return node;
      }

      /**
       * Runs just before exitIdentifier for the same token. With both hooks left as defaults,
       * nothing observable happens between the two calls.
       */
      protected void enterIdentifier(Token node) throws ParseException {
      }

      protected Node exitIdentifier(Token node) throws ParseException {
        return node;
      }

      protected void enterText(Token node) throws ParseException {
      }

      protected Node exitText(Token node) throws ParseException {
        return node;
      }

      protected void enterStringString(Token node) throws ParseException {
      }

      /**
       * This is the last token hook. After it come the production hooks, which add a child hook to
       * the enter/exit pair.
       */
      protected Node exitStringString(Token node) throws ParseException {
        return node;
      }

      /**
       * Production hooks come in threes. Enter runs before any child arrives, child runs once for
       * each finished child, and exit runs after the last child. State set up in enter is
       * therefore visible in the child calls and can be completed in exit.
       */
      protected void enterProgram(Production node) throws ParseException {
      }

      /**
       * By the time this runs, childProgram has already been called for every child. The default
       * returns the root production with its full list of children.
       */
      protected Node exitProgram(Production node) throws ParseException {
        return node;
      }

      /**
       * The child hooks are what actually build the tree. Because the parent's exit runs
       * afterwards, exitProgram sees every child this hook has attached.
       */
      protected void childProgram(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterFunctionExpression(Production node) throws ParseException {
      }

      protected Node exitFunctionExpression(Production node) throws ParseException {
        return node;
      }

      /**
       * An override that skips node.addChild for some children removes just those from the tree.
       * The children that are kept stay in their original order.
       */
      protected void childFunctionExpression(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterSingleFunctionExpression(Production node) throws ParseException {
      }

      protected Node exitSingleFunctionExpression(Production node) throws ParseException {
        return node;
      }

      /**
       * The child passed here is whatever that child's exit hook returned. An exit override that
       * substitutes a node therefore changes what arrives in this hook.
       */
      protected void childSingleFunctionExpression(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterFunctionName(Production node) throws ParseException {
      }

      protected Node exitFunctionName(Production node) throws ParseException {
        return node;
      }

      protected void childFunctionName(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterFunctionDefinitionArguments(Production node) throws ParseException {
      }

      protected Node exitFunctionDefinitionArguments(Production node) throws ParseException {
        return node;
      }

      /**
       * With the default hooks, every child is attached in turn to its own parent. The finished
       * tree therefore mirrors the parse one level at a time.
       */
      protected void childFunctionDefinitionArguments(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterFunctionDefinitionArgType(Production node) throws ParseException {
      }

      protected Node exitFunctionDefinitionArgType(Production node) throws ParseException {
        return node;
      }

      protected void childFunctionDefinitionArgType(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterFunctionDefinitionArgName(Production node) throws ParseException {
      }

      protected Node exitFunctionDefinitionArgName(Production node) throws ParseException {
        return node;
      }

      protected void childFunctionDefinitionArgName(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterFunctionRetType(Production node) throws ParseException {
      }

      protected Node exitFunctionRetType(Production node) throws ParseException {
        return node;
      }

      protected void childFunctionRetType(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterFunctionNameElement(Production node) throws ParseException {
      }

      protected Node exitFunctionNameElement(Production node) throws ParseException {
        return node;
      }

      protected void childFunctionNameElement(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterFunctionBodyItems(Production node) throws ParseException {
      }

      protected Node exitFunctionBodyItems(Production node) throws ParseException {
        return node;
      }

      /**
       * This hook runs once for each item child, so a subclass that collects items can append one
       * entry per call. It can then read the finished collection in exitFunctionBodyItems.
       */
      protected void childFunctionBodyItems(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterFunctionBodySingleItem(Production node) throws ParseException {
      }

      protected Node exitFunctionBodySingleItem(Production node) throws ParseException {
        return node;
      }

      protected void childFunctionBodySingleItem(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterFunctionBodyProperty(Production node) throws ParseException {
      }

      protected Node exitFunctionBodyProperty(Production node) throws ParseException {
        return node;
      }

      protected void childFunctionBodyProperty(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterFunctionBodyPropertyValue(Production node) throws ParseException {
      }

      protected Node exitFunctionBodyPropertyValue(Production node) throws ParseException {
        return node;
      }

      protected void childFunctionBodyPropertyValue(Production node, Node child) throws ParseException {
        // If an override does not attach the child, no later hook will do it. The child stays out
        // of the tree for good.
        node.addChild(child);
      }

      protected void enterFunctionBodyDataElement(Production node) throws ParseException {
      }

      protected Node exitFunctionBodyDataElement(Production node) throws ParseException {
        return node;
      }

      protected void childFunctionBodyDataElement(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterCommandOptions(Production node) throws ParseException {
      }

      protected Node exitCommandOptions(Production node) throws ParseException {
        return node;
      }

      protected void childCommandOptions(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterCommandOptionName(Production node) throws ParseException {
      }

      protected Node exitCommandOptionName(Production node) throws ParseException {
        return node;
      }

      protected void childCommandOptionName(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterCommandOptionValue(Production node) throws ParseException {
      }

      protected Node exitCommandOptionValue(Production node) throws ParseException {
        return node;
      }

      /**
       * Like every child hook, this one only attaches the child. It does not check what kind of
       * node the child is, so any Token or Production handed over is accepted.
       */
      protected void childCommandOptionValue(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterCommandOptionValueSuprocedure(Production node) throws ParseException {
      }

      protected Node exitCommandOptionValueSuprocedure(Production node) throws ParseException {
        return node;
      }

      protected void childCommandOptionValueSuprocedure(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterWholeExpression(Production node) throws ParseException {
      }

      protected Node exitWholeExpression(Production node) throws ParseException {
        return node;
      }

      protected void childWholeExpression(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterExpression(Production node) throws ParseException {
      }

      protected Node exitExpression(Production node) throws ParseException {
        return node;
      }

      /**
       * With no overrides, an expression's children arrive here in parse order and stay in that
       * order. exitExpression therefore sees them exactly as they appeared.
       */
      protected void childExpression(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterBracketExpressionStart(Production node) throws ParseException {
      }

      protected Node exitBracketExpressionStart(Production node) throws ParseException {
        return node;
      }

      protected void childBracketExpressionStart(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterPoint(Production node) throws ParseException {
      }

      protected Node exitPoint(Production node) throws ParseException {
        return node;
      }

      /**
       * This hook sees each child only after that child is complete. A child Production already
       * has all of its own children in place when it arrives here.
       */
      protected void childPoint(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterRectangle(Production node) throws ParseException {
      }

      protected Node exitRectangle(Production node) throws ParseException {
        return node;
      }

      protected void childRectangle(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterBracketExpression(Production node) throws ParseException {
      }

      /**
       * Returning one of the production's children instead of the node itself would replace the
       * whole bracketed production with that child in its parent. The default keeps the production
       * as it is.
       */
      protected Node exitBracketExpression(Production node) throws ParseException {
        return node;
      }

      protected void childBracketExpression(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterFunctionArg(Production node) throws ParseException {
      }

      protected Node exitFunctionArg(Production node) throws ParseException {
        return node;
      }

      protected void childFunctionArg(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterFunctionIdentifierEnding(Production node) throws ParseException {
      }

      protected Node exitFunctionIdentifierEnding(Production node) throws ParseException {
        return node;
      }

      protected void childFunctionIdentifierEnding(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterListElement(Production node) throws ParseException {
      }

      protected Node exitListElement(Production node) throws ParseException {
        return node;
      }

      /**
       * Because this hook is called once per element, counting the calls gives the number of
       * children attached, as long as the default behaviour is kept.
       */
      protected void childListElement(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterList(Production node) throws ParseException {
      }

      protected Node exitList(Production node) throws ParseException {
        return node;
      }

      protected void childList(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterIdentifierObject(Production node) throws ParseException {
      }

      protected Node exitIdentifierObject(Production node) throws ParseException {
        return node;
      }

      protected void childIdentifierObject(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterIdentifierCall(Production node) throws ParseException {
      }

      protected Node exitIdentifierCall(Production node) throws ParseException {
        return node;
      }

      /**
       * Exit hooks for children run before this parent hook is called with each of them. Nested
       * productions are therefore finished from the innermost outward.
       */
      protected void childIdentifierCall(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterObjectArgument(Production node) throws ParseException {
      }

      protected Node exitObjectArgument(Production node) throws ParseException {
        return node;
      }

      protected void childObjectArgument(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterSingleSideOperationMinus(Production node) throws ParseException {
      }

      /**
       * The default returns the production with its children unchanged. An override can build and
       * return a new node here, which the parent then receives in place of this production.
       */
      protected Node exitSingleSideOperationMinus(Production node) throws ParseException {
        return node;
      }

      protected void childSingleSideOperationMinus(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterSingleSideOperationSign(Production node) throws ParseException {
      }

      protected Node exitSingleSideOperationSign(Production node) throws ParseException {
        return node;
      }

      protected void childSingleSideOperationSign(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterAtomExpression(Production node) throws ParseException {
      }

      protected Node exitAtomExpression(Production node) throws ParseException {
        return node;
      }

      protected void childAtomExpression(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterTwoSideOperationMinus(Production node) throws ParseException {
      }

      protected Node exitTwoSideOperationMinus(Production node) throws ParseException {
        return node;
      }

      /**
       * As with the other child hooks, leaving out addChild here would leave the production
       * without that child. Its exit hook would then see fewer children than the parse produced.
       */
      protected void childTwoSideOperationMinus(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterOperationSign(Production node) throws ParseException {
      }

      protected Node exitOperationSign(Production node) throws ParseException {
        return node;
      }

      protected void childOperationSign(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterPntRectBracketOpen(Production node) throws ParseException {
      }

      protected Node exitPntRectBracketOpen(Production node) throws ParseException {
        return node;
      }

      /**
       * This production receives its own children through this hook, separate from the token
       * hooks. Overriding it does not affect the hooks for the tokens underneath.
       */
      protected void childPntRectBracketOpen(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterPntRectBracketClose(Production node) throws ParseException {
      }

      protected Node exitPntRectBracketClose(Production node) throws ParseException {
        return node;
      }

      protected void childPntRectBracketClose(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterFunctionBracketOpen(Production node) throws ParseException {
      }

      protected Node exitFunctionBracketOpen(Production node) throws ParseException {
        return node;
      }

      protected void childFunctionBracketOpen(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterFunctionBracketClose(Production node) throws ParseException {
      }

      protected Node exitFunctionBracketClose(Production node) throws ParseException {
        return node;
      }

      protected void childFunctionBracketClose(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterListComma(Production node) throws ParseException {
      }

      protected Node exitListComma(Production node) throws ParseException {
        return node;
      }

      /**
       * This production's ids, like all others, are matched only by the parent's id in child. The
       * same child token can therefore be handled differently depending on which production is its
       * parent.
       */
      protected void childListComma(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterFunctionComma(Production node) throws ParseException {
      }

      protected Node exitFunctionComma(Production node) throws ParseException {
        return node;
      }

      protected void childFunctionComma(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      protected void enterPointRectComma(Production node) throws ParseException {
      }

      /**
       * The exit default returns the production itself. The production then reaches its parent's
       * child hook with all of its own children still attached.
       */
      protected Node exitPointRectComma(Production node) throws ParseException {
        return node;
      }

      protected void childPointRectComma(Production node, Node child) throws ParseException {
        node.addChild(child);
      }

      /**
       * This is the final group of production hooks. It follows the same three-step order of
       * enter, each child, and exit.
       */
      protected void enterSep(Production node) throws ParseException {
      }

      protected Node exitSep(Production node) throws ParseException {
        return node;
      }

      /**
       * Last child hook. Like the ones above, it adds the child to the production passed in, and
       * it is reached only through case 2044 in child.
       */
      protected void childSep(Production node, Node child) throws ParseException {
        node.addChild(child);
      }
}
