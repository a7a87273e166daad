<%@ page contentType="text/html; charset=UTF-8" import="Dorvero.PanelBar.*" %>
<%
	PanelBar bar = new PanelBar();
	bar.setUserAgent(request.getHeader("User-Agent"));
	String[][] groups = {
		{ "Mail", "Inbox", "Sent", "Drafts" },
		{ "Calendar", "Today", "This week" },
		{ "Contacts", "People", "Groups" },
	};
	for (String[] captions : groups)
	{
		Group group = bar.getGroups().Add();
		group.setCaption(captions[0]);
		for (int i = 1; i < captions.length; i++)
		{
			Item item = group.getItems().Add();
			item.setCaption(captions[i]);
			item.setURL("index.jsp?page=" + java.net.URLEncoder.encode(captions[i], "UTF-8"));
		}
	}
	int type = GenerateConstants.Moz1DHTML;
%><!DOCTYPE html>
<html>
<head>
<title>PanelBar example</title>
<style type="text/css"><%= bar.GenerateStyleSheet() %></style>
<script type="text/javascript"><%= bar.GenerateJavaScript(type) %></script>
</head>
<body onload="<%= bar.GenerateOnLoadEvent() %>" onresize="<%= bar.GenerateOnResizeEvent() %>">
<%= bar.GeneratePanelBar(type) %>
</body>
</html>
